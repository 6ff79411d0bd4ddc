package com.esri.apps.time

import java.text.DateFormat
import java.util.Calendar
import java.util.Date

/**
 * Shows a time within the last week as today, yesterday or a number of days ago, and an older
 * one as a date.
 *
 * @param getQuantityString gets a plural string: resource id, quantity, format argument
 */
class RecentDaysTimeFormatter(
    private val getString: (Int) -> String,
    private val getQuantityString: (Int, Int, Any?) -> String
) : PastTimeFormatter {

    override fun format(timeMillis: Long): String {
        val startOfToday = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        val daysAgo = if (timeMillis >= startOfToday) 0 else ((startOfToday - timeMillis - 1) / DAY_MILLIS + 1).toInt()
        return when {
            daysAgo == 0 -> getString(R.string.time_today)
            daysAgo == 1 -> getString(R.string.time_yesterday)
            daysAgo < 7 -> getQuantityString(R.plurals.time_days_ago, daysAgo, daysAgo)
            else -> DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(timeMillis))
        }
    }

    private companion object {
        const val DAY_MILLIS = 24 * 60 * 60 * 1000L
    }
}
