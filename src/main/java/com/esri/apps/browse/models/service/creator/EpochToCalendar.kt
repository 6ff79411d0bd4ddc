/*
 * Converts epoch milliseconds into a Calendar in the default time zone.
 */
package com.esri.apps.browse.models.service.creator

import java.util.Calendar

internal fun epochToCalendar(epochMillis: Long): Calendar = Calendar.getInstance().apply { timeInMillis = epochMillis }
