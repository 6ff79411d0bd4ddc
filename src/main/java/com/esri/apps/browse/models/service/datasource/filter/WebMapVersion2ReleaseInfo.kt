package com.esri.apps.browse.models.service.datasource.filter

import java.util.Calendar
import java.util.TimeZone

/**
 * When version 2.0 of the web map format came out. Maps last saved before it use an older format
 * that this app does not support.
 */
object WebMapVersion2ReleaseInfo {
    val date: Calendar
        get() = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            clear()
            set(2013, Calendar.NOVEMBER, 1)
        }
}
