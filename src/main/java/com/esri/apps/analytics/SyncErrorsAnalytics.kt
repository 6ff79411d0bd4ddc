package com.esri.apps.analytics

/*
Tracks any errors encountered while syncing local edits to server.
*/
class SyncErrorsAnalytics {

    companion object {
        /**
         * Category under which errors from syncing local edits are reported.
         */
        const val CATEGORY_NAME: String = "Sync errors"
    }
}
