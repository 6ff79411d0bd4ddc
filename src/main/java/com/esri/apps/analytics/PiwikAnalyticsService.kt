/*
 * Sends analytics events to a Piwik server. Each track call wraps its arguments in a payload and
 * hands it to a tracker built from the shared Piwik instance, and flush asks that tracker to
 * dispatch queued events. A memory callback registered on the given context also flushes when the
 * UI is hidden or memory trimming is complete.
 */
package com.esri.apps.analytics

import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration

import com.esri.apps.analytics.piwik.PiwikEventTrackPayload
import com.esri.apps.analytics.piwik.PiwikEventTracker

import java.net.MalformedURLException

import org.piwik.sdk.Piwik

class PiwikAnalyticsService @Throws(MalformedURLException::class) constructor(
    context: Context,
    uri: String,
    siteId: Int,
    dispatchInterval: Long = 0L
) : AnalyticsService {

    /**
     * This block runs before piwikTracker is assigned because it comes first, so it must not use
     * the tracker directly; the callback reaches it only later through flush.
     */
    init {
        // Dispatch pending events when the UI is hidden or the process is about to be reclaimed
        val callbacks: ComponentCallbacks2 = object : ComponentCallbacks2 {
            override fun onConfigurationChanged(newConfig: Configuration) {}

            override fun onLowMemory() {}

            override fun onTrimMemory(level: Int) {
                // Other trim levels are ignored.
                if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN || level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
                    flush()
                }
            }
        }
        context.registerComponentCallbacks(callbacks)
    }

    private val piwikTracker: PiwikEventTracker =
        PiwikEventTracker(Piwik.getInstance(context.applicationContext), uri, siteId, dispatchInterval)

    override var userId: String
        get() = piwikTracker.userId
        set(value) {
            piwikTracker.userId = value
        }

    override fun track(category: String, action: String, name: String?, value: Float?) {
        val eventTrackPayload = PiwikEventTrackPayload(category, action, name, value)
        piwikTracker.track(eventTrackPayload)
    }

    override fun flush() {
        piwikTracker.dispatch()
    }
}
