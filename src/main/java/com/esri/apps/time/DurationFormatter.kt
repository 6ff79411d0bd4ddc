/*
 * Turns a millisecond duration into a localized plural string. format(Long) builds a
 * DifferenceResult, then the private format tries, in order, the smallest-unit floor, the
 * largest-unit cap and the remainder form, and falls back to a single quantity. The first case
 * that matches returns. Every string comes from resourceProvider, using the plural ids held in the
 * mutable fields.
 */
package com.esri.apps.time

import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.time.TimeDifferenceCalculator.DifferenceResult
import com.esri.apps.time.TimeDifferenceCalculator.Units

/**
 * Formats a time duration for display to the user.
 *
 * @param areStringsFullLength Whether to use full-length strings without abbreviations
 * @param smallestTimeUnit Duration less than this will be formatted as a quantity of this unit
 * @param largestTimeUnit Duration greater than this will be formatted in terms of the largest unit
 * @param shouldRoundUpIfLessThanSmallestUnit true to show a duration less than the smallestTimeUnit
 * as 1 smallestTimeUnit. false to show it as 0 smallestTimeUnit
 * @param shouldShowRemainderInSmallerUnits true to include a remainder; false to only
 * show the largest unit of time
 */
class DurationFormatter(
    private val resourceProvider: ResourceProvider,
    areStringsFullLength: Boolean = true,
    private val smallestTimeUnit: Units? = null,
    private val largestTimeUnit: Units? = null,
    private val shouldRoundUpIfLessThanSmallestUnit: Boolean = false,
    private val shouldShowRemainderInSmallerUnits: Boolean = false
) {
    /**
     * Each plural id defaults to the full or short resource, based on areStringsFullLength.
     * Because these are public vars, callers may swap any of them after construction, and
     * getQuantityStringId picks up the new value.
     */
    var secondsPluralResId: Int = if (areStringsFullLength) {
        R.plurals.seconds
    } else {
        R.plurals.seconds_short
    }
    var minutesPluralResId: Int = if (areStringsFullLength) {
        R.plurals.minutes
    } else {
        R.plurals.minutes_short
    }
    var hoursPluralResId: Int = if (areStringsFullLength) {
        R.plurals.hours
    } else {
        R.plurals.hours_short
    }
    var daysPluralResId: Int = if (areStringsFullLength) {
        R.plurals.days
    } else {
        R.plurals.days_short
    }
    var weeksPluralResId: Int = if (areStringsFullLength) {
        R.plurals.weeks
    } else {
        R.plurals.weeks_short
    }
    var monthsPluralResId: Int = if (areStringsFullLength) {
        R.plurals.months
    } else {
        R.plurals.months_short
    }
    var yearsPluralResId: Int = if (areStringsFullLength) {
        R.plurals.years
    } else {
        R.plurals.years_short
    }

    /**
     * This format resource takes two arguments, the main quantity string and the remainder string,
     * and is used only by the remainder path.
     */
    var timeWithRemainderFormatId = R.string.time_with_remainder_format

    fun format(durationMillis: Long): String {
        // Measuring against 0 lets the calculator yield the value, unit and optional remainder
        // that the private format works from.
        return format(TimeDifferenceCalculator().calculate(durationMillis, 0L))
    }

    private fun format(timeDifferenceResult: DifferenceResult): String {
        smallestTimeUnit?.let {
            if (it > timeDifferenceResult.units) {
                val pluralResId = getQuantityStringId(smallestTimeUnit)
                // shouldAbbreviate holds the quantity shown: 1 when rounding up, else 0. For
                // example, 20 seconds with smallestTimeUnit MINUTES formats as one or zero
                // minutes.
                val shouldAbbreviate = if (shouldRoundUpIfLessThanSmallestUnit) 1 else 0
                return getQuantityString(pluralResId, shouldAbbreviate)
            }
        }

        largestTimeUnit?.let {
            // Any remainder is dropped here. For example, 1 month with a 5 day remainder and
            // largestTimeUnit DAYS gives 1 × 31 = 31 days.
            if (it < timeDifferenceResult.units) {
                val pluralResId = getQuantityStringId(largestTimeUnit)
                return getQuantityString(
                    pluralResId,
                    convertToSmallerUnit(
                        timeDifferenceResult.value,
                        timeDifferenceResult.units,
                        largestTimeUnit
                    )
                )
            }
        }

        // The !! below holds because shouldShowDurationWithRemainder returns true only when
        // remainder is non-null.
        if (shouldShowDurationWithRemainder(timeDifferenceResult)) {
            return resourceProvider.getString(
                timeWithRemainderFormatId,
                getQuantityString(getQuantityStringId(timeDifferenceResult.units), timeDifferenceResult.value),
                getQuantityString(getQuantityStringId(timeDifferenceResult.remainder!!.units), timeDifferenceResult.remainder!!.value)
            )
        }

        return getQuantityString(getQuantityStringId(timeDifferenceResult.units), timeDifferenceResult.value)
    }

    private fun convertToSmallerUnit(
        durationInUnits: Int,
        fromUnits: Units,
        toUnits: Units
    ): Int {
        // Only DAYS is a handled target; any other largestTimeUnit that reaches this throws
        // NotImplementedError.
        return when (toUnits) {
            Units.DAYS -> convertDownToDays(durationInUnits, fromUnits)
            else -> throw NotImplementedError("Not currently handling conversion down to $toUnits")
        }
    }

    private fun convertDownToDays(durationInUnits: Int, fromUnits: Units): Int {
        // Uses fixed factors of 7, 31 and 365. For example, 3 weeks gives 21 and 2 years gives
        // 730. Units at or below DAYS throw.
        return when (fromUnits) {
            Units.WEEKS -> durationInUnits * 7
            Units.MONTHS -> durationInUnits * 31
            Units.YEARS -> durationInUnits * 365
            else -> {
                throw Exception("Invalid conversion - cannot convert down from $fromUnits to ${Units.DAYS}")
            }
        }
    }

    private fun getQuantityStringId(units: Units): Int {
        // Reads the field's current value, so reassigned ids take effect; any unit other than
        // these seven throws.
        return when (units) {
            Units.SECONDS -> secondsPluralResId
            Units.MINUTES -> minutesPluralResId
            Units.HOURS -> hoursPluralResId
            Units.DAYS -> daysPluralResId
            Units.WEEKS -> weeksPluralResId
            Units.MONTHS -> monthsPluralResId
            Units.YEARS -> yearsPluralResId
            else -> throw Exception()
        }
    }

    private fun getQuantityString(pluralResId: Int, quantity: Int): String {
        // quantity is passed twice: once to pick the plural form and once as the format argument.
        return resourceProvider.getQuantityString(pluralResId, quantity, quantity)
    }

    /**
     * With smallestTimeUnit MINUTES, 1 hour with a 30 minute remainder passes, but a remainder in
     * seconds fails, so only the hour is shown.
     */
    private fun shouldShowDurationWithRemainder(timeDifferenceResult: DifferenceResult): Boolean {
        if (!shouldShowRemainderInSmallerUnits) {
            return false
        }

        if (timeDifferenceResult.remainder != null) {
            if (smallestTimeUnit == null) {
                return true
            }

            if (smallestTimeUnit <= timeDifferenceResult.remainder!!.units) {
                return true
            }
        }

        return false
    }
}
