package com.esri.apps.mapdatatransferui

import android.graphics.Bitmap

import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.mapping.ArcGISMap

/**
 * Describes an [ArcGISMap] and the area of interest of it to be taken offline.
 */
data class OfflineMapAreaDefinition(
    /**
     * The [ArcGISMap] that will define the contents of the offline map.
     */
    val arcgisMap: ArcGISMap,

    /**
     * The name of the offline map.
     */
    val name: String,

    /**
     * The area of interest of the offline map.
     */
    val areaOfInterest: Geometry,

    /**
     * The maximum scale of the offline map.
     */
    val maxScale: Double,

    /**
     * Optional thumbnail image of the map area.
     */
    val thumbnail: Bitmap? = null,

    /**
     * Optional on-device directory containing a pre-downloaded reference basemap.
     */
    val referenceBasemapDirectory: String? = null,

    /**
     * Optional file name of the pre-downloaded reference basemap.
     */
    val referenceBasemapFilename: String? = null)
