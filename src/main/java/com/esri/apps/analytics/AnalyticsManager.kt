/*
 * Routes events to a pluggable service: nothing is sent while opted out or when no service is set,
 * and empty actions are dropped.
 */
package com.esri.apps.analytics

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object AnalyticsManager {
    var service: AnalyticsService? = null

    /**
     * Starts true, so tracking and flushing stay off until this is set to false.
     */
    var isOptedOut: Boolean = true

    var userId: String
        get() = service?.userId ?: ""
        set(value) {
            service?.userId = value
        }

    @JvmOverloads
    @JvmStatic
    fun track(category: String, action: String, name: String? = null, value: Float? = null) {
        if (isOptedOut || action.isEmpty()) return
        service?.track(category, action, name, value)
    }

    fun flush() {
        if (isOptedOut) return
        service?.flush()
    }

    @JvmStatic
    fun binDescription(value: Int): String {
        // Buckets a count into a range label; for example, 7 gives "6-10".
        return when (value) {
            0 -> "0"
            1 -> "1"
            in 2..5 -> "2-5"
            in 6..10 -> "6-10"
            in 11..20 -> "11-20"
            in 21..50 -> "21-50"
            else -> ">50"
        }
    }
}
