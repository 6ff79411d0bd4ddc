package com.esri.apps.time

import kotlin.math.abs

/**
 * Expresses the time between two instants in its largest whole unit, with the rest in the next
 * smaller unit. Months count 31 days and years 365.
 */
class TimeDifferenceCalculator {
    enum class Units(val millis: Long) {
        SECONDS(1000L),
        MINUTES(60 * 1000L),
        HOURS(60 * 60 * 1000L),
        DAYS(24 * 60 * 60 * 1000L),
        WEEKS(7 * 24 * 60 * 60 * 1000L),
        MONTHS(31 * 24 * 60 * 60 * 1000L),
        YEARS(365 * 24 * 60 * 60 * 1000L)
    }

    /**
     * @param remainder the rest in the next smaller unit; null when there is none
     */
    class DifferenceResult(val value: Int, val units: Units, val remainder: DifferenceResult?)

    fun calculate(time1: Long, time2: Long): DifferenceResult {
        val difference = abs(time1 - time2)
        val units = Units.values().lastOrNull { difference >= it.millis } ?: Units.SECONDS
        val rest = difference % units.millis
        val remainder = Units.values().getOrNull(units.ordinal - 1)?.let { smaller ->
            (rest / smaller.millis).toInt().takeIf { it > 0 }?.let { DifferenceResult(it, smaller, null) }
        }
        return DifferenceResult((difference / units.millis).toInt(), units, remainder)
    }
}
