/*
 * Extensions on ArcGISFeatureTable that query related features, look up a feature template by a
 * type-ID value, and report whether templates or relationships exist. Both template lookups
 * flatten the templates of every feature type in the layer info and return the first match. They
 * return null when the value, the type-ID field or the feature types are missing.
 */
package com.esri.apps.commonruntime.feature

import com.esri.arcgisruntime.arcgisservices.RelationshipRole
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.data.ArcGISFeature
import com.esri.arcgisruntime.data.ArcGISFeatureTable
import com.esri.arcgisruntime.data.FeatureTemplate
import com.esri.arcgisruntime.data.RelatedFeatureQueryResult
import com.esri.arcgisruntime.data.RelatedQueryParameters
import com.esri.arcgisruntime.data.ServiceFeatureTable

/**
 * Queries related features; service tables are asked to load all attribute fields.
 */
fun ArcGISFeatureTable.queryRelatedFeaturesAllAttributesAsync(feature: ArcGISFeature,
                                                relatedQueryParameters: RelatedQueryParameters)
: ListenableFuture<List<RelatedFeatureQueryResult>> {

    return if (this is ServiceFeatureTable) {

        // LOAD_ALL asks the service to return every attribute field of the related features.
        queryRelatedFeaturesAsync(feature, relatedQueryParameters, ServiceFeatureTable.QueryFeatureFields.LOAD_ALL)

    } else {

        // The base-class overload takes no field-loading option.
        queryRelatedFeaturesAsync(feature, relatedQueryParameters)
    }
}

fun ArcGISFeatureTable.featureTemplateForTypeIdStringValue(value: String?): FeatureTemplate? {
    if (value == null) {
        return null
    }
    val typeIdField = typeIdField ?: return null
    val featureTypes = layerInfo.featureTypes ?: return null

    return featureTypes.flatMap { it.templates }.firstOrNull {
        // The comparison is between strings and ignores case, so "abc" matches "ABC". A prototype
        // value that is not a string never matches.
        val v = it.prototypeAttributes[typeIdField] as? String
        v?.equals(value, ignoreCase = true) ?: false
    }
}

fun <T> ArcGISFeatureTable.featureTemplateForTypeIdValue(value: T?): FeatureTemplate? {
    if (value == null) {
        return null
    }
    val typeIdField = typeIdField ?: return null
    val featureTypes = layerInfo.featureTypes ?: return null

    return featureTypes.flatMap { it.templates }.firstOrNull {
        val v = it.prototypeAttributes[typeIdField]
        // This uses equals, so the types must agree: a prototype Short 1 does not equal an Int 1.
        v != null && v == value
    }
}

val ArcGISFeatureTable.hasTemplates: Boolean get() {
    return featureTemplates.isNotEmpty() ||
        featureTypes.firstOrNull { it.templates.isNotEmpty() } != null
}

val ArcGISFeatureTable.hasRelationships: Boolean get() {
    return layerInfo?.relationshipInfos?.isNotEmpty() ?: false
}

val ArcGISFeatureTable.hasDestinationRelationships: Boolean get() {
    // Null layer info or no destination-role relationship yields false.
    return layerInfo?.relationshipInfos?.firstOrNull { it.role == RelationshipRole.DESTINATION } != null
}
