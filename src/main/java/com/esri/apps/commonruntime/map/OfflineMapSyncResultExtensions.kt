/*
 * Returns true only when the sync reports errors and a layer or table result lists edit errors;
 * otherwise, including when both result maps are empty, it returns false.
 */
package com.esri.apps.commonruntime.map

import com.esri.arcgisruntime.tasks.offlinemap.OfflineMapSyncResult

val OfflineMapSyncResult.hasFeatureErrors: Boolean
    get() {
        return when {
            !hasErrors() -> false
            layerResults.isEmpty() && tableResults.isEmpty() -> false
            else -> {
                layerResults.any { it.value.editErrors.isNotEmpty() } ||
                        tableResults.any { it.value.editErrors.isNotEmpty() }
            }
        }
    }
