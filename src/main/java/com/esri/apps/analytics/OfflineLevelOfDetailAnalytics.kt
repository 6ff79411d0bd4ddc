package com.esri.apps.analytics

/*
Tracks the minimum and maximum level of details that were downloaded for an offline area.

Category
Offline Level of Detail
*/
class OfflineLevelOfDetailAnalytics {
    companion object {
        /**
         * Category under which the downloaded minimum and maximum levels are reported.
         */
        const val CATEGORY_NAME: String = "Offline Level of Detail"
    }
}
