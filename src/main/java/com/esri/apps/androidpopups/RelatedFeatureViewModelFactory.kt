/*
 * Contract for building a view model that shows one related feature from a table, its related
 * tables and its fetched records.
 */
package com.esri.apps.androidpopups

import com.esri.apps.commonruntime.relatedfeature.RelatedFeature
import com.esri.apps.mvvm.ViewModel
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.data.FeatureTable

interface RelatedFeatureViewModelFactory {
    /**
     * A null result means no view model is produced, so callers must handle its absence.
     */
    fun createRelatedFeatureViewModel(
            featureTable: FeatureTable,
            relatedFeatureTables: List<FeatureTable>,
            relatedRecords: List<Feature?>,
            relatedFeature: RelatedFeature,
            relatedRecordsListener: RelatedRecordsListener?): ViewModel?
}
