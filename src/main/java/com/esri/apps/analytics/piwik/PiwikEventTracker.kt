/*
 * Wraps one Piwik tracker as an event tracker, and each instance builds its own tracker with the
 * given dispatch interval. A track call turns a payload into an event, and setting userId passes
 * the new id to that tracker.
 */
package com.esri.apps.analytics.piwik

import com.esri.apps.analytics.EventTracker
import org.piwik.sdk.Piwik
import org.piwik.sdk.TrackHelper
import org.piwik.sdk.Tracker
import kotlin.properties.Delegates

internal class PiwikEventTracker(piwik: Piwik, uri: String, siteId: Int, private val dispatchInterval:Long = 0) : EventTracker<PiwikEventTrackPayload> {
    private val tracker = piwik.newTracker(uri, siteId).apply { setDispatchInterval(dispatchInterval) }
    override var userId: String by Delegates.observable("") { _, _, newValue -> onChangeUserId(newValue) }

    override fun track(payload: PiwikEventTrackPayload) {
        TrackHelper.track().event(payload.category, payload.action).run {
            // Name and value are optional, so null fields are left off the event.
            payload.name?.let { name(it) }
            payload.value?.let { value(it) }
            with(tracker)
        }
    }

    private fun onChangeUserId(userId: String) {
        tracker.setUserId(userId)
    }

    fun dispatch() = tracker.dispatch()
}
