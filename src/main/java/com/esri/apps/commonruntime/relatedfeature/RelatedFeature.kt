package com.esri.apps.commonruntime.relatedfeature

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.commonruntime.R
import com.esri.apps.commonruntime.feature.canEditGeometry
import com.esri.apps.commonruntime.feature.createPopup
import com.esri.apps.commonruntime.feature.hasObjectId
import com.esri.apps.commonruntime.geoelement.geoElementTitle
import com.esri.apps.commonruntime.geometry.hasMultiparts
import com.esri.apps.legacy.utils.DrawableUtils
import com.esri.arcgisruntime.arcgisservices.RelationshipInfo
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.mapping.GeoElement
import com.esri.arcgisruntime.mapping.popup.Popup
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.arcgisruntime.symbology.Symbol

/**
 * Represents a feature that is related to another feature within a different layer. Composed of the related feature,
 * the feature that the related feature is to (which will also be a [RelatedFeature] when navigating back to the primary
 * or parent feature), and the relationship between them.
 */
data class RelatedFeature(
    val feature: Feature,
    val relatedFeature: RelatedFeature? = null,
    val relationshipInfo: RelationshipInfo? = null,
    val resourceProvider: ResourceProvider
) : GeoElement by feature {
    /**
     * Each read builds a new popup from the feature to derive the title.
     */
    val title get() = createPopup().geoElementTitle(resourceProvider)
    val featureTable get() = feature.featureTable
    val hasObjectId get() = feature.hasObjectId
    /**
     * Asks the table whether this particular feature can be updated, not just the table in
     * general.
     */
    val canUpdate get() = featureTable.canUpdate(feature)
    val canEditGeometry get() = feature.canEditGeometry
    /**
     * Uses the geometry exposed through the GeoElement delegation to feature.
     */
    val hasMultiparts get() = geometry.hasMultiparts
    /** Returns a [Popup] for this [feature]. */
    fun createPopup() = feature.createPopup()
    /** Refreshes [feature]'s attributes. */
    fun refresh() = feature.refresh()

    companion object {
        /** Returns a default [Symbol] for after navigating to related records. */
        fun createDefaultRelatedRecordSymbol(resourceProvider: ResourceProvider): Symbol {
            val drawable = BitmapDrawable(createDefaultRelatedRecordBitmap(resourceProvider))
            // Width and height match the bitmap's intrinsic size, so the marker draws at the
            // icon's own size.
            val relatedRecordSymbol = PictureMarkerSymbol(drawable).apply {
                width = drawable.intrinsicWidth.toFloat()
                height = drawable.intrinsicHeight.toFloat()
            }
            return relatedRecordSymbol
        }

        /** Returns a default bitmap to use as a [Symbol] for after navigating to related records. */
        fun createDefaultRelatedRecordBitmap(resourceProvider: ResourceProvider): Bitmap {
            val relatedRecordDrawable = resourceProvider.getDrawable(R.drawable.related_record_link_white_24dp)
            val linkColor = resourceProvider.getColor(R.color.link)
            // Tinting happens before rasterizing, so the bitmap itself carries the link color.
            val relatedRecordDrawableTinted = DrawableUtils.tintWrapped(relatedRecordDrawable, linkColor)
            val relatedRecordBitmap = DrawableUtils.createBitmapFromDrawable(relatedRecordDrawableTinted)
            return relatedRecordBitmap
        }
    }
}
