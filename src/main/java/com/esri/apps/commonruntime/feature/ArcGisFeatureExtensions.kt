/*
 * Runs the related-feature query for one feature through the table extension, suspends until it
 * completes, and flattens the results into one list of features. A failure in the query or in the
 * flattening is logged and returned as null, so callers can tell a failure apart from an empty
 * list.
 */
package com.esri.apps.commonruntime.feature

import android.util.Log
import com.esri.apps.legacyconcurrency.await
import com.esri.arcgisruntime.arcgisservices.RelationshipInfo
import com.esri.arcgisruntime.data.ArcGISFeature
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.data.RelatedQueryParameters

/**
 * Loads the features related through [relationshipInfo]; returns null when the query fails.
 */
suspend fun ArcGISFeature.getRelatedFeatures(relationshipInfo: RelationshipInfo) : List<Feature>? {

    val relatedFeatureQueryResultsResult = runCatching {

        val relatedQueryParameters = RelatedQueryParameters(relationshipInfo)
        featureTable.queryRelatedFeaturesAllAttributesAsync(this, relatedQueryParameters).await()
    }

    val relatedFeatureQueryResults = relatedFeatureQueryResultsResult.getOrElse {
        Log.e(javaClass.simpleName,"loadRelatedRecords: queryRelatedFeaturesAsync: failed", it)
        return null
    }

    return runCatching {

        // Null entries are dropped, and a null result list becomes an empty list.
        val newFeatures =
            relatedFeatureQueryResults?.flatMap { relatedFeatureQueryResult ->
                relatedFeatureQueryResult.asSequence().filterNotNull().toList()
            } ?: emptyList()

        newFeatures

    }.getOrElse {
        Log.e(javaClass.simpleName,"loadRelatedRecords: queryRelatedFeaturesAsync: failed", it)
        null
    }
}
