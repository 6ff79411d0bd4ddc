/*
 * Immutable event record with required category and action, optional name and value.
 */
package com.esri.apps.analytics.piwik

internal data class PiwikEventTrackPayload(
    val category: String,
    val action: String,
    val name: String?,
    val value: Float?
)
