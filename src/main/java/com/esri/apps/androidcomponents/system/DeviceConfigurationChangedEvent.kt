package com.esri.apps.androidcomponents.system

import com.esri.apps.event.RaisableEventImpl

/** Raised with [Type.START] when the device configuration changes and with [Type.END] once the new layout is done. */
class DeviceConfigurationChangedEvent : RaisableEventImpl<DeviceConfigurationChangedEvent.Type>() {
    enum class Type { START, END }
}

/** Raises the stages of a configuration change on [event]. */
class ConfigurationChangedEventWrapper(val event: DeviceConfigurationChangedEvent) {
    fun onConfigurationChanged() = event.raise(this, DeviceConfigurationChangedEvent.Type.START)

    fun onLayoutChanged() = event.raise(this, DeviceConfigurationChangedEvent.Type.END)
}
