package com.esri.apps.core.lifecycle

/**
 * A change in an activity's lifecycle.
 */
abstract class LifecycleEvent

class ResumeEvent(val sender: Any?) : LifecycleEvent()

class PauseEvent(val sender: Any?) : LifecycleEvent()

/**
 * New data delivered to the app by an intent.
 */
class NewDataEvent(val action: String?, val dataString: String?, val extras: Map<String, Any?>?) : LifecycleEvent()
