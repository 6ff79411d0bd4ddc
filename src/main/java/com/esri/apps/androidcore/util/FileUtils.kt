package com.esri.apps.androidcore.util

import com.esri.apps.androidcore.resources.ResourceProvider
import java.util.Locale

object FileUtils {
    enum class SizeUnit(val bytes: Long, val label: String) {
        B(1, "B"), KB(1L shl 10, "KB"), MB(1L shl 20, "MB"), GB(1L shl 30, "GB"), TB(1L shl 40, "TB")
    }

    /** The largest unit that [bytes] fills at least once; null for a negative size. */
    @JvmStatic
    fun getReadableFileSizeUnit(bytes: Long): SizeUnit? =
        if (bytes < 0) null else SizeUnit.values().lastOrNull { bytes >= it.bytes } ?: SizeUnit.B

    /** [bytes] in [unit], e.g. "1.5 MB", formatted for the locale of [resourceProvider]. */
    @JvmStatic
    @JvmOverloads
    fun getReadableFileSize(
        resourceProvider: ResourceProvider,
        bytes: Long,
        unit: SizeUnit = getReadableFileSizeUnit(bytes) ?: SizeUnit.B
    ): String {
        val configuration = resourceProvider.getResources().configuration
        val locale = if (configuration.locales.isEmpty) Locale.getDefault() else configuration.locales[0]
        return if (unit == SizeUnit.B) "$bytes ${unit.label}"
        else String.format(locale, "%.1f %s", bytes.toDouble() / unit.bytes, unit.label)
    }
}
