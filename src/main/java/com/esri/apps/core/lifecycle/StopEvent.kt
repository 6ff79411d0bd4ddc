package com.esri.apps.core.lifecycle

/**
 * @param sender The object the event originated from.
 */
class StopEvent(val sender: Any?) : LifecycleEvent()
