/*
 * Callback contract through which taps on related records are reported.
 */
package com.esri.apps.androidpopups

import com.esri.apps.commonruntime.relatedfeature.RelatedFeature
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.data.FeatureTable

interface RelatedRecordsListener {
    /**
     * The records list holds non-null features, unlike the nullable entries passed to the view
     * model factory.
     */
    fun relatedRecordsClicked(featureTable: FeatureTable, relatedRecords: List<Feature>, relatedFeature: RelatedFeature)
}
