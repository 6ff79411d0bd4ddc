/*
 * Lifecycle event carrying the object it came from, possibly null.
 */
package com.esri.apps.core.lifecycle

class StartEvent(val sender: Any?) : LifecycleEvent()
