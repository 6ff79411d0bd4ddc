/*
 * Chooses a display title for a popup, falling back to localized placeholder strings when the
 * popup's own title is missing or blank.
 */
package com.esri.apps.commonruntime.geoelement

import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.commonruntime.R
import com.esri.apps.commonruntime.feature.objectId
import com.esri.apps.core.strings.emptyToNull
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.mapping.popup.Popup

fun Popup.geoElementTitle(resourceProvider: ResourceProvider): String {
  // Trimming first means a whitespace-only title also falls back to a placeholder.
  return title?.trim().emptyToNull() ?: run {
    when (val geoElement = geoElement) {
      is Feature -> when {
        // A Feature with no object id gets the new-feature title. All other cases get the no-title
        // string.
        geoElement.objectId == null -> resourceProvider.getString(R.string.geo_element_new_feature_title)
        else -> resourceProvider.getString(R.string.geo_element_no_title)
      }
      else -> resourceProvider.getString(R.string.geo_element_no_title)
    }
  }
}
