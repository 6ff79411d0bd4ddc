package com.esri.apps.androidasalquartzcomponents.map.geoelement

import com.esri.apps.asalquartz.map.AndroidQuartzMapElementFeature
import com.esri.apps.commonruntime.relatedfeature.RelatedFeature
import com.esri.arcgisruntime.mapping.popup.PopupManager

/** A feature reached through a relationship from another feature. */
class AndroidQuartzMapElementRelatedFeature(runtimePopupManager: PopupManager, val relatedFeature: RelatedFeature) :
    AndroidQuartzMapElementFeature(runtimePopupManager)
