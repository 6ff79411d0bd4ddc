package unnamed

import androidx.annotation.FloatRange

/**
 * A utility to convert a bearing value to a human readable string, in compass directions.
 *
 * This class only supports compass directions like "NE"
 */
interface BearingFormatter {
    /**
     * Callers must pass a bearing in [0, 360); 360 itself is excluded.
     */
    fun formatBearing(@FloatRange(from = 0.0, to = 360.0, toInclusive = false) bearing: Double): String
}
