/*
 * Backend contract: record events, send pending ones, and hold a user id.
 */
package com.esri.apps.analytics

interface AnalyticsService {
    fun track(category: String, action: String, name: String?, value: Float?)
    fun flush()
    var userId: String
}
