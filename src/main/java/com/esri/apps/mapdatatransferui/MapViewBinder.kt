/*
 * Lets coroutines suspend until a non-null MapView is assigned; the first such assignment
 * completes a one-shot deferred, releasing current and later awaiters.
 */
package com.esri.apps.mapdatatransferui

import com.esri.apps.mapping.MapViewReceiver
import com.esri.arcgisruntime.mapping.view.MapView

import kotlinx.coroutines.CompletableDeferred

internal class MapViewBinder : MapViewReceiver {

    override var mapView: MapView? = null
        set(value) {
            field = value
            if (value != null) deferred.complete(Unit)
        }

    private val deferred = CompletableDeferred<Unit>()

    suspend fun awaidBind() = deferred.await()
}
