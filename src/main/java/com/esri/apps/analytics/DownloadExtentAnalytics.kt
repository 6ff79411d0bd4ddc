package com.esri.apps.analytics

/*
Tracks the extent dimensions for either an adhoc or preplanned offline area download.
*/
class DownloadExtentAnalytics {
    companion object {
        /**
         * Category under which offline area extent dimensions are reported.
         */
        const val CATEGORY_NAME: String = "Download Extent"
    }
}
