/*
 * Lets callers ask a GeoElement for its popup, feature table and editing flags without knowing its
 * concrete type, by passing each query on to the Feature or RelatedFeature version of the same
 * name. Any other GeoElement gets a neutral answer: null for the popup and table, and false for
 * every flag.
 */
package com.esri.apps.commonruntime.geoelement

import com.esri.apps.commonruntime.feature.canEditGeometry
import com.esri.apps.commonruntime.feature.canUpdate
import com.esri.apps.commonruntime.feature.createPopup
import com.esri.apps.commonruntime.feature.hasMultiparts
import com.esri.apps.commonruntime.feature.hasObjectId
import com.esri.apps.commonruntime.relatedfeature.RelatedFeature
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.data.FeatureTable
import com.esri.arcgisruntime.mapping.GeoElement
import com.esri.arcgisruntime.mapping.popup.Popup

/**
 * Feature is checked first, so an element matching both types takes the Feature branch. Inside
 * each branch, the smart cast lets the call reach the typed version.
 */
fun GeoElement.createPopup(): Popup? = when (this) {
  is Feature -> createPopup()
  is RelatedFeature -> createPopup()
  else -> null
}

val GeoElement.canEditGeometry: Boolean
  get() = when (this) {
    is Feature -> this.canEditGeometry
    is RelatedFeature -> this.canEditGeometry
    else -> false
  }

/**
 * The result is null for elements that are neither type.
 */
val GeoElement.featureTable: FeatureTable?
  get() = when (this) {
    is Feature -> this.featureTable
    is RelatedFeature -> this.featureTable
    else -> null
  }

val GeoElement.hasObjectId: Boolean
  get() = when (this) {
    is Feature -> this.hasObjectId
    is RelatedFeature -> this.hasObjectId
    else -> false
  }

val GeoElement.canUpdate: Boolean
  get() = when (this) {
    is Feature -> this.canUpdate
    is RelatedFeature -> this.canUpdate
    else -> false
  }

/**
 * The result is false for elements that are neither type.
 */
val GeoElement.hasMultiparts: Boolean
  get() = when (this) {
    is Feature -> this.hasMultiparts
    is RelatedFeature -> this.hasMultiparts
    else -> false
  }
