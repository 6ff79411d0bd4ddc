package com.esri.apps.analytics

/*
Tracks the download of specified base map.
*/
class BasemapDownloadedAnalytics {
    companion object {
        /**
         * Category these events are reported under when passed to AnalyticsManager.track.
         */
        const val CATEGORY_NAME: String = "Basemap downloaded"
    }
}
