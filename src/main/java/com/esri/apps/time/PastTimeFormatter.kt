package com.esri.apps.time

/**
 * Formats a past time for display.
 */
interface PastTimeFormatter {
    fun format(timeMillis: Long): String
}
