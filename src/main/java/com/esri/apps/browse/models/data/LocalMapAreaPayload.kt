/*
 * Pairs a mobile map package with the optional item id of its web map.
 */
package com.esri.apps.browse.models.data

import com.esri.arcgisruntime.mapping.MobileMapPackage

data class LocalMapAreaPayload(val mobileMapPackage: MobileMapPackage,
                               val webmapItemId: String? = null)
