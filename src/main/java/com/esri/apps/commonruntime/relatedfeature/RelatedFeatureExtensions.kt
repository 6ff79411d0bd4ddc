package com.esri.apps.commonruntime.relatedfeature

import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.commonruntime.R
import com.esri.apps.commonruntime.feature.symbol
import com.esri.apps.core.collections.emptyToNull
import com.esri.arcgisruntime.symbology.Symbol

/** Returns the [Symbol] of this [RelatedFeature]'s [feature], or a default one if its table has no geometry. */
fun RelatedFeature.createRelatedRecordSymbol(resourceProvider: ResourceProvider) =
    if (featureTable.hasGeometry()) feature.symbol else RelatedFeature.createDefaultRelatedRecordSymbol(resourceProvider)
/** Returns a "breadcrumb" string that describes the trail of related features. */
fun RelatedFeature.createBreadcrumb(resourceProvider: ResourceProvider): String? {
    val breadcrumbSeparator = resourceProvider.getString(R.string.related_record_breadcrumb_separator)
    // Walks from this feature back through each relatedFeature until null, then reverses so titles
    // run from the first feature to this one. For the chain A, B, C (this is C), the result is
    // "A", separator, "B", separator, "C".
    val breadcrumb =
        generateSequence(this) { relatedFeature -> relatedFeature.relatedFeature }.map { relatedFeature -> relatedFeature.title }
            .toList().reversed().emptyToNull()?.joinToString(breadcrumbSeparator)
    return breadcrumb
}
fun RelatedFeature.createRelatedToBreadcrumb(resourceProvider: ResourceProvider): String? {
    val breadcrumb = createBreadcrumb(resourceProvider)
    // Null only when the breadcrumb is null; otherwise the trail is placed into the related-to
    // format string.
    return breadcrumb?.let {
        val relatedToFromTrail = resourceProvider.getString(R.string.related_to_subtitle_format, it)
        relatedToFromTrail
    }
}
