package com.esri.apps.analytics

/*
Tracks the number of local edits synced to the server.

Category
Number of local edits synced

Action
Binned count: 1-10, 11-25, 26-50, 51-100, >100, otherwise <1
*/
class NumberOfLocalEditsSyncedAnalytics {
    companion object {
        const val CATEGORY_NAME: String = "Number of local edits synced"

        fun trackNumberOfLocalEditsSynced(count: Long) {
            // Zero and negative counts give "<1"; for example, 30 gives "26-50" and 101 or more
            // gives ">100".
            val description: String = when (count) {
                in 1L..10L -> "1-10"
                in 11L..25L -> "11-25"
                in 26L..50L -> "26-50"
                in 51L..100L -> "51-100"
                in 101L..Long.MAX_VALUE -> ">100"
                else -> {
                    "<1"
                }
            }
            // Only the bin is sent, as the action, with no name or value.
            AnalyticsManager.track(CATEGORY_NAME, description)
        }
    }
}
