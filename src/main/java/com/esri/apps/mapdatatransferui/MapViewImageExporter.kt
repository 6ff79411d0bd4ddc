/*
 * Exports an image of the bound map view as a Bitmap, suspending until the export finishes; with
 * no view bound it throws IllegalStateException.
 */
package com.esri.apps.mapdatatransferui

import android.graphics.Bitmap
import com.esri.apps.asalquartz.await
import com.esri.apps.mapping.MapViewReceiver
import com.esri.arcgisruntime.mapping.view.MapView

/** Takes an image of the bound map view. */
internal class MapViewImageExporter : MapViewReceiver {

    override var mapView: MapView? = null

    suspend fun exportImage(): Bitmap = checkNotNull(mapView) { "No map view bound" }.exportImageAsync().await()
}
