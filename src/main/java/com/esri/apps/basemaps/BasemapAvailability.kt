/*
 * Holds whether a basemap can be used and an optional explanation.
 */
package com.esri.apps.basemaps

data class BasemapAvailability(
    val isAvailable: Boolean,
    val unavailableMessage: String? = null
)
