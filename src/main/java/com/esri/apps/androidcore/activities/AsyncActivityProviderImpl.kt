/*
 * One lock on the waiting list guards both the current activity and the queue. Callbacks always
 * run outside that lock, so a callback may itself request an activity.
 */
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
        // Reading and queueing under one lock keeps a callback from being queued just after the
        // queue has been drained.
        val activity = synchronized(waiting) { currentActivity.also { if (it == null) waiting.add(callback) } }
        if (activity != null) callback(activity)
    }

    private fun onActivityChanged(activity: Activity?) {
        synchronized(waiting) { currentActivity = activity }
        // A null activity clears the current one but runs no waiting callback.
        if (activity == null) return
        val callbacks = synchronized(waiting) { waiting.toList().also { waiting.clear() } }
        callbacks.forEach { it(activity) }
    }
}
