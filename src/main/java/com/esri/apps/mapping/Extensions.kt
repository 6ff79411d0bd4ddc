/*
 * Adds helpers to swap a MapView's location data source and to suspend until a data source has
 * started. awaitStart returns at once if the source is already started; otherwise it registers a
 * one-shot started listener before calling startAsync.
 */
package com.esri.apps.mapping

import com.esri.arcgisruntime.location.LocationDataSource
import com.esri.arcgisruntime.mapping.view.LocationDisplay
import com.esri.arcgisruntime.mapping.view.MapView
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

fun MapView.setLocationDataSource(locationDataSource: LocationDataSource){
    setLocationDataSource(locationDisplay, locationDataSource)
}

// Swaps in the new data source, then stops the previous one.
private fun setLocationDataSource(locationDisplay: LocationDisplay, locationDataSource: LocationDataSource) {
    val oldDataSource = locationDisplay.locationDataSource
    locationDisplay.locationDataSource = locationDataSource
    oldDataSource?.stop()
}

suspend fun LocationDataSource.awaitStart() {
    if (isStarted) return
    suspendCoroutine<Unit> { cont ->
        addStartedListener(object: Runnable {
            override fun run() {
                // The listener removes itself so that a later start notification cannot resume the
                // same continuation a second time.
                removeStartedListener(this)
                cont.resume(Unit)
            }
        })
        startAsync()
    }
}
