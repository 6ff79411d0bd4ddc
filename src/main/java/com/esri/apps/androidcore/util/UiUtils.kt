package com.esri.apps.androidcore.util

import android.content.res.Resources

import kotlin.math.roundToInt

object UiUtils {
    /**
     * Converts dips to pixels based upon the devices screen density
     * @return the pixels based on the devices screen density
     */
    fun dipsToPixels(dips: Double): Int {
        if (dips == 0.0) {
            return 0
        }

        // Uses system-wide display metrics, not those of any particular context.
        val metrics = Resources.getSystem().displayMetrics
        // For example, 10.3 dips at density 1.5 gives 15.45, which rounds to 15 px.
        return (dips * metrics.density).roundToInt()
    }

    /**
     * Converts pixels to dips based upon the devices screen density
     * @return the dips based on the devices screen density
     */
    fun pixelsToDips(pixels: Int): Float {
        if (pixels == 0) {
            return 0f
        }

        // For example, 45 px at density 1.5 gives 30 dips, with no rounding.
        val metrics = Resources.getSystem().displayMetrics
        return pixels / metrics.density
    }
}
