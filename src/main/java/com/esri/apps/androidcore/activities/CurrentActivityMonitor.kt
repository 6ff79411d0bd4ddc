/*
 * Follows the app's activities through lifecycle callbacks it registers on construction, keeping
 * the last created or resumed one as current and re-raising every change on the supplied event.
 * Start and resume are published on lifecycleEvent for any activity, but pause and stop are
 * published only for the current one. A started-minus-stopped counter answers whether the app is
 * in the foreground.
 */
package com.esri.apps.androidcore.activities

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.esri.apps.androidcore.application.SimpleActivityLifecycleCallbacks
import com.esri.apps.core.lifecycle.LifecycleEvent
import com.esri.apps.core.lifecycle.PauseEvent
import com.esri.apps.core.lifecycle.ResumeEvent
import com.esri.apps.core.lifecycle.StartEvent
import com.esri.apps.core.lifecycle.StopEvent
import com.esri.apps.event.RaisableEvent
import com.esri.apps.event.RaisableEventImpl

class CurrentActivityMonitor(application: Application, private val event: RaisableEvent<Activity>) :
    SimpleActivityLifecycleCallbacks() {

    private var activity: Activity? = null

    val lifecycleEvent: RaisableEvent<LifecycleEvent> = RaisableEventImpl()

    /**
     * Incremented on start and decremented on stop; for example, A started (1), B started (2), A
     * stopped (1) keeps the app in the foreground during a switch.
     */
    private var activityReferences = 0

    val hasActivity: Boolean
        get() {
            return activity != null
        }

    /**
     * Checks to see if this application is in the foreground.
     * @return true if this application is in the foreground, false otherwise.
     */
    fun isAppInForeground(): Boolean {
        return activityReferences != 0
    }

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        setActivity(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        setActivity(activity)
        lifecycleEvent.raise(this, ResumeEvent(activity))
    }

    override fun onActivityStarted(activity: Activity) {
        activityReferences++
        lifecycleEvent.raise(this, StartEvent(activity))
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Only destroying the current activity clears it, so a background activity's destruction
        // does not drop the foreground reference.
        doIfActivityIsCurrent(activity) {
            this.setActivity(null)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        doIfActivityIsCurrent(activity) {
            lifecycleEvent.raise(this, PauseEvent(activity))
        }
    }

    override fun onActivityStopped(activity: Activity) {
        activityReferences--
        doIfActivityIsCurrent(activity) {
            lifecycleEvent.raise(this, StopEvent(activity))
        }
    }

    private fun doIfActivityIsCurrent(activity: Activity?, callback: () -> Unit) {
        if (this.activity == activity)
            callback()
    }

    private fun setActivity(value: Activity?) {
        // An AppEntryActivity never becomes current and the previous value is kept, yet the event
        // below is still raised with the value that was passed in, including null on destroy.
        activity = if (value is AppEntryActivity) {
            activity
        } else {
            value
        }
        event.raise(this, value)
    }
}
