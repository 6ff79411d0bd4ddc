package com.esri.apps.views.extensions

/**
 * Values are in dp and are converted to pixels where they are used.
 */
object Margin {
    // Distance of the Snackbar from the side and bottom screen edges, in density-independent pixels.
    const val SNACKBAR_MARGIN = 8
}
