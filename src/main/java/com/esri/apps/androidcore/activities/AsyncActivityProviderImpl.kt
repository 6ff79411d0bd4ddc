package com.esri.apps.androidcore.activities

import android.app.Activity
import com.esri.apps.event.Event
import com.esri.apps.event.plusAssign

/**
 * Keeps the activity last raised on [activityEvent]; requests made while there is none wait for the next one.
 */
class AsyncActivityProviderImpl(activityEvent: Event<Activity?>) : AsyncActivityProvider {

    private var currentActivity: Activity? = null
    private val waiting = mutableListOf<(Activity) -> Unit>()

    init {
        activityEvent += { _, activity -> onActivityChanged(activity) }
    }

    override fun get(callback: (Activity) -> Unit) {
        val activity = currentActivity
        if (activity != null) callback(activity) else synchronized(waiting) { waiting.add(callback) }
    }

    private fun onActivityChanged(activity: Activity?) {
        currentActivity = activity
        if (activity == null) return
        val callbacks = synchronized(waiting) { waiting.toList().also { waiting.clear() } }
        callbacks.forEach { it(activity) }
    }
}
