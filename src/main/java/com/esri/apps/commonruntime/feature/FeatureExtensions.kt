/*
 * Adds convenience properties and functions to Feature for popups, object IDs, saving, edit
 * permissions, layer lookup and the rendered symbol. The object ID is read from the object ID
 * field of the ArcGIS table, and its presence decides whether save updates the feature or adds it.
 * The geometry-edit check combines the table's capabilities, the permission on the feature and the
 * popup definition.
 */
package com.esri.apps.commonruntime.feature

import com.esri.apps.commonruntime.geometry.hasMultiparts
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.data.ArcGISFeature
import com.esri.arcgisruntime.data.ArcGISFeatureTable
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.mapping.GeoElement
import com.esri.arcgisruntime.mapping.popup.Popup
import com.esri.arcgisruntime.symbology.ClassBreaksRenderer
import com.esri.arcgisruntime.symbology.Symbol
import com.esri.arcgisruntime.symbology.UniqueValueRenderer

val Feature.title: String? get() {

    // Unlike createPopup, this passes the table's popup definition even when it is null.
    val popup = Popup(this as GeoElement, featureTable.popupDefinition)
    return popup.title
}

val Feature.objectId: Long? get() {

    val featureTable = this.featureTable as? ArcGISFeatureTable ?: return null
    val objectIdField = featureTable.objectIdField ?: return null
    val attributeValue = attributes[objectIdField] ?: return null
    // A non-numeric value gives null, and a numeric one is truncated, so 12.7 becomes 12.
    return (attributeValue as? Number)?.toLong()
}

val Feature.hasObjectId: Boolean get() {

    return objectId != null
}

fun Feature.save(): ListenableFuture<Void> {
    // A feature with an object ID is treated as already stored and is updated; otherwise it is
    // added.
    return if (hasObjectId) {

        featureTable.updateFeatureAsync(this)

    } else {

        featureTable.addFeatureAsync(this)
    }
}

fun Feature.createPopup(): Popup {
    val popupDefinition = featureTable.popupDefinition
    return if (popupDefinition != null) {
        Popup(this as GeoElement, popupDefinition)
    } else {
        Popup(this as GeoElement)
    }
}

val Feature.canUpdate: Boolean get() = featureTable.canUpdate(this)

val Feature.canEditGeometry: Boolean get() {

    val feature = this as? ArcGISFeature ?: return false
    val  featureTable = feature.featureTable ?: return false

    if (!featureTable.hasGeometry() || !featureTable.isEditable) {
        return false
    }
    // A new feature without an object ID skips the per-feature checks once the table has geometry
    // and is editable.
    if (!hasObjectId) {
        return true
    }

    if (featureTable.canEditGeometry() &&
        feature.canUpdateGeometry() &&
        featureTable.canUpdate(feature)) {

        val popupDefinition = featureTable.popupDefinition
        // A missing popup definition does not block editing; a present one must allow geometry
        // edits.
        return popupDefinition == null || popupDefinition.isAllowEditGeometry
    } else {
        return false
    }
}

val Feature.canDelete: Boolean get() = featureTable.canDelete(this)

val Feature.featureLayer: FeatureLayer? get() {
    val featureTable = this.featureTable
    return featureTable.getFeatureLayer()
}

val Feature.symbol: Symbol? get() {

    /**
     * Uses the renderer's symbol for this feature; when it yields none, falls back to the
     * default symbol of a ClassBreaksRenderer or UniqueValueRenderer.
     */
    val renderer = featureLayer?.getRenderer()
    val symbol = renderer?.getSymbol(this)
    if (symbol != null) {
        return symbol
    }

    return when (renderer) {
        is ClassBreaksRenderer -> renderer.defaultSymbol
        is UniqueValueRenderer -> renderer.defaultSymbol
        else -> null
    }
}

val Feature.hasMultiparts: Boolean get() {
    // A null geometry gives false.
    return geometry?.hasMultiparts ?: false
}
