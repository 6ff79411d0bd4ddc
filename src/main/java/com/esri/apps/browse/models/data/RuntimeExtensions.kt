@file:JvmName("RuntimeExtensions")

package com.esri.apps.browse.models.data

import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.MobileMapPackage
import com.esri.arcgisruntime.portal.PortalItem

/*
 * Extension functions on BrowseItem used to unwrap different payloads
 */

/**
 * Whether the item wraps an ArcGIS map whose portal item is a web map
 */
val BrowseItem.isWebMap: Boolean
    get() = arcgisMapPayload?.portalItem?.isWebMap ?: false

/**
 * Whether the item wraps an ArcGIS map whose portal item is a web map with pre-planned areas
 */
val BrowseItem.isWebmapWithPreplannedAreas: Boolean
    get() = arcgisMapPayload?.portalItem?.isWebmapWithPreplannedAreas ?: false

/**
 * Returns true if the portal item is a local offline workflow webmap or portal item webmap with offline mode
 * enabled.
 */
val BrowseItem.isWebmapWithOfflineModeEnabled: Boolean
    get() {
        // Local offline maps count as offline-enabled without any portal item check.
        if (isLocalOfflineMap) return true
        // The check needs the whole keyword "Offline" in typeKeywords, so "Offline Map Areas"
        // alone does not count; a missing map or portal item gives false.
        if (arcgisMapPayload?.portalItem?.isOfflineModeEnabled == true) return true
        return false
    }

/**
 * Whether the item is an offline map local to this device or not
 */
val BrowseItem.isLocalOfflineMap: Boolean
    get() = payload is LocalOfflineMap

/**
 * Gets the ArcGIS map payload if it is a ArcGISMap, null otherwise
 */
val BrowseItem.arcgisMapPayload: ArcGISMap?
    get() = payload as? ArcGISMap

/**
 * Null for any other payload type.
 */
val BrowseItem.localAreaMapPayload: LocalMapAreaPayload?
    get() = payload as? LocalMapAreaPayload

val BrowseItem.preplannedMapAreaPayload: PreplannedMapAreaPayload?
    get() = payload as? PreplannedMapAreaPayload

/**
 * Decided by the payload type alone; the portal item is not checked.
 */
val BrowseItem.isOnlinePreplannedMapArea: Boolean
    get() = payload is PreplannedMapAreaPayload

val BrowseItem.isLocalMapArea: Boolean
    get() = payload is LocalMapAreaPayload

/**
 * Whether the item can be reloaded with the data app
 */
val BrowseItem?.isReloadable: Boolean
    get() = this?.isWebMap ?: false && isOpenable

/**
 * Whether the item can be opened by the application. This returns true if the item can be
 * opened in the viewer, otherwise false.
 */
val BrowseItem?.isOpenable: Boolean
    get() = this != null && !isWebmapWithPreplannedAreas && !isLocalOfflineMap


/**
 * Whether the item is currently being downloaded
 */
val BrowseItem.isDownloading: Boolean
    get() = downloadInfo != null

/**
 * Gets item id of any valid inner representation. Null, if cannot get a map id
 */
val BrowseItem?.mapItemId: String?
    get() {
        if (this == null) return null

        // A non-empty item id wins over any package path; an empty id counts as missing and falls
        // through to the path.
        if (!itemId.isNullOrEmpty()) {
            return itemId
        } else if (payload is MobileMapPackage) {
            return (payload as MobileMapPackage).path
        } else if (payload is LocalMapAreaPayload) {
            return (payload as LocalMapAreaPayload).mobileMapPackage.path
        }
        // Any other payload, such as an ArcGISMap without an item id, yields null.
        return null
    }


/**
 * Returns the portal item of the [ArcGISMap], that is the item.
 */
val ArcGISMap.portalItem: PortalItem?
    get() = item as? PortalItem

/**
 * Extension on the portal item to return true if the item is a web map and contains the type keyword for being
 * a webmap pre-planned areas download.
 */
val PortalItem.isWebmapWithPreplannedAreas: Boolean
    get() = isWebMap && hasPreplannedAreas

/**
 * Whether the item is a web map or not
 */
val PortalItem.isWebMap: Boolean
    get() = type === PortalItem.Type.WEBMAP

/**
 * Extension on the portal item to return true if the item is an offline workflow map.
 */
val PortalItem.isOfflineModeEnabled: Boolean
    get() = typeKeywords.contains("Offline")

/**
 * Extension on the portal item to return true if the item has an existing pre-planned map areas workflow.
 */
val PortalItem.hasPreplannedAreas: Boolean
    get() = typeKeywords.contains("Offline Map Areas")

val PortalItem.isProcessing: Boolean
    get() {
        // A missing properties key, a non-map properties value or a
        // non-string status makes this false.
        val propertiesString = (unknownJson?.get("properties") as? Map<*, *>)?.get("status") as? String
        return propertiesString == "processing"
    }

/**
 * Unwrap the data from a local map area payload
 */
val LocalMapAreaPayload.map: ArcGISMap?
    get() = mobileMapPackage?.maps?.first()
