package com.esri.apps.analytics

/**
 * Sends event payloads of one kind on behalf of the current user.
 */
interface EventTracker<T> {
    var userId: String

    fun track(payload: T)
}
