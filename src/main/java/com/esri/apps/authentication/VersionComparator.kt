package com.esri.apps.authentication

/**
 * Compares dotted version strings part by part as numbers; missing parts count as 0.
 */
class VersionComparator : Comparator<String> {
    override fun compare(first: String, second: String): Int {
        val a = first.split('.').map { it.trim().toIntOrNull() ?: 0 }
        val b = second.split('.').map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val result = a.getOrElse(i) { 0 }.compareTo(b.getOrElse(i) { 0 })
            if (result != 0) return result
        }
        return 0
    }
}
