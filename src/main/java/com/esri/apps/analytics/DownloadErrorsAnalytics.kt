package com.esri.apps.analytics

/*
Tracks any errors seen while downloading adhoc or preplanned offline area.
*/
class DownloadErrorsAnalytics {
    companion object {
        /**
         * Category under which adhoc and preplanned download errors are reported.
         */
        const val CATEGORY_NAME: String = "Download Errors"
    }
}
