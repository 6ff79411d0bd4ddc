/*
 * Adds day-comparison and relative-time helpers to Calendar. Each helper compares against a fresh
 * Calendar.getInstance() taken at call time.
 */
package com.esri.apps.commoncomponents.system

import java.util.Calendar

fun Calendar.isToday(): Boolean {
    return this isSameDayAs Calendar.getInstance()
}

/**
 * Two dates count as the same day when both the year and the day-of-year fields match.
 */
infix fun Calendar.isSameDayAs(otherDate:Calendar) =
    get(Calendar.YEAR) == otherDate.get(Calendar.YEAR) &&
            get(Calendar.DAY_OF_YEAR) == otherDate.get(Calendar.DAY_OF_YEAR)

fun Calendar.isInFuture() : Boolean {
    return compareTo(Calendar.getInstance()) > 0
}

val Calendar.secondsFromNow : Long
    get() {
        val now = Calendar.getInstance()
        // Integer division truncates toward zero, so 1999 ms gives 1 and -1500 ms gives -1.
        return (this.timeInMillis - now.timeInMillis) / 1000
    }

val Calendar.secondsToNow : Long
    get() {
        val now = Calendar.getInstance()
        return (now.timeInMillis - this.timeInMillis) / 1000
    }
