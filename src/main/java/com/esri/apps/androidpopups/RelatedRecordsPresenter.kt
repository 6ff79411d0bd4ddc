package com.esri.apps.androidpopups

import android.view.View

/**
 * A presenter whose detail content views can report clicks on related records.
 */
interface RelatedRecordsPresenter {
    fun attachListener(detailContentView: View, listener: RelatedRecordsListener)
}
