package com.esri.apps.analytics

/*
Tracks the LOD metadata about the downloaded raster basemap.
*/
class DownloadedRasterBasemapLodAnalytics {
    companion object {
        /**
         * Category under which downloaded raster basemap LOD metadata is reported.
         */
        const val CATEGORY_NAME = "Downloaded Raster Basemap LOD"
    }
}
