/*
 * Binding adapters: one passes a rotation angle to a CompassOrnament, the other hands a MapView to
 * its MapViewModel unless that model is null.
 */
package com.esri.apps.mapping

import androidx.databinding.BindingAdapter
import com.esri.arcgisruntime.mapping.view.MapView

@BindingAdapter("mapRotationDelegate")
fun bindmapRotationDelegate(compass: CompassOrnament, angle: Double) {
    compass.mapRotation = angle
}

@BindingAdapter("mapViewModel")
fun bindMapViewModel(mapView: MapView, viewModel: MapViewModel?) {
    viewModel?.bind(mapView)
}
