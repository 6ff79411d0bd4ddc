package com.esri.apps.basemaps

import com.esri.apps.commonruntime.isReloadableError
import com.esri.apps.commonruntime.isUserCancelledError
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.mapping.Basemap

//region Extension functions
internal val Basemap.isLoaded: Boolean
    get() = when (loadStatus) {
        // A LOADED basemap counts as loaded only when every base layer is LOADED. With no base
        // layers, this is true.
        LoadStatus.LOADED -> allBaseLayersAreLoaded
        else -> false
    }

internal val Basemap.isLoading: Boolean
    get() = when (loadStatus) {
        LoadStatus.LOADING -> true
        // A LOADED basemap still counts as loading while any base layer is loading.
        LoadStatus.LOADED -> baseLayerIsLoading
        else -> false
    }

private val Basemap.baseLayerIsLoading: Boolean
    get() = baseLayers.any { it.loadStatus == LoadStatus.LOADING }

private val Basemap.allBaseLayersAreLoaded: Boolean
    get() = baseLayers.all { it.loadStatus == LoadStatus.LOADED }

/**
 * A failure counts only if it carries an error that is neither reloadable nor user-cancelled. This
 * applies to the basemap or to any of its base layers.
 */
internal val Basemap.hasFailedToLoadAndIsNonReloadable: Boolean
    get() {
        if (loadStatus == LoadStatus.FAILED_TO_LOAD
            && loadError != null
            && !loadError.isReloadableError
            && !loadError.isUserCancelledError
        ) {
            return true
        }
        if (hasFailedNonReloadableBaseLayer) {
            return true
        }
        return false
    }

private val Basemap.hasFailedNonReloadableBaseLayer: Boolean
    get() = baseLayers.any {
        it.loadStatus == LoadStatus.FAILED_TO_LOAD && it.loadError != null
                && !it.loadError.isReloadableError
                && !it.loadError.isUserCancelledError
    }
//endregion
