/*
 * Wraps a content view model and exposes whether a drag handle is visible, computed from the
 * isTablet callback at construction and refreshed from configuration events.
 */
package com.esri.apps.mvvmcomponents

import androidx.databinding.Bindable

import com.esri.apps.androidcomponents.system.DeviceConfigurationChangedEvent
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable

class DragHandleViewModel(
    val content: ViewModel,
    private val isTablet: () -> Boolean,
    deviceConfigurationChangedEvent: DeviceConfigurationChangedEvent
) : ViewModel(R.layout.drag_handle_view_model) {

    @get:Bindable
    var isDragHandleVisible:  Boolean by bindable(BR.dragHandleVisible, isTablet())
        /**
         * Only this class writes the value, so the configuration subscription is its single update
         * path.
         */
        private set

    init {
        // Only END events recompute visibility; any other type leaves the previous value.
        deviceConfigurationChangedEvent.subscribe { _, type ->
            if (type == DeviceConfigurationChangedEvent.Type.END) {
                isDragHandleVisible = isTablet()
            }
        }
    }
}
