package com.esri.apps.commonruntime.units

import androidx.annotation.StringRes
import com.esri.apps.androidcore.resources.ResourceProvider
import java.text.NumberFormat

/**
 * Formats a value with a unit abbreviation through a format string taking the number and the unit.
 */
class SimpleUnitFormatter(
    private val resourceProvider: ResourceProvider,
    @StringRes private val formatResId: Int,
    maximumFractionDigits: Int = 2
) {
    private val numberFormat = NumberFormat.getNumberInstance().apply {
        this.maximumFractionDigits = maximumFractionDigits
    }

    fun format(value: Double, @StringRes abbreviationResId: Int): String =
        resourceProvider.getString(formatResId, numberFormat.format(value), resourceProvider.getString(abbreviationResId))
}
