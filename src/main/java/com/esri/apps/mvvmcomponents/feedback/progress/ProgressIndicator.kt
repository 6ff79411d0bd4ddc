package com.esri.apps.mvvmcomponents.feedback.progress

/**
 * Shows that work is in progress while enabled.
 */
interface ProgressIndicator {
    var isEnabled: Boolean
}
