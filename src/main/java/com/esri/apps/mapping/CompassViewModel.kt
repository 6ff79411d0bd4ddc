/*
 * Mirrors the map's rotation into the bindable angle and sets the rotation back to zero on click;
 * setMapRotation must be assigned before onClick runs, or it throws.
 */
package com.esri.apps.mapping

import androidx.databinding.Bindable
import com.esri.apps.event.Event
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable
import com.esri.arcgisruntime.mapping.view.MapRotationChangedEvent

class CompassViewModel: ViewModel(R.layout.compass_view_model) {

    var rotateEvent: Event<MapRotationChangedEvent>? = null
            set(value) {
                // Detaching from the previous event first keeps a replaced event source from still
                // updating angle.
                field?.unsubscribe(rotateEventHandler)
                field = value
                field?.subscribe(rotateEventHandler)
            }

    @get:Bindable
    var angle by bindable(BR.angle, 0.0)

    lateinit var setMapRotation: (Double) -> Unit

    private val rotateEventHandler = { _: Any, rotateEvent: MapRotationChangedEvent ->
        angle = rotateEvent.source.mapRotation
    }

    fun onClick() {
        setMapRotation(0.0)
    }

}
