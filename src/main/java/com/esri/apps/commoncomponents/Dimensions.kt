package com.esri.apps.commoncomponents

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Shrinks [dimensions] (width to height) so that neither side exceeds [maxSize]; with [keepAspectRatio] both sides
 * shrink by the same factor, else each side is clamped alone.
 */
fun scale(dimensions: Pair<Int, Int>, maxSize: Int, keepAspectRatio: Boolean): Pair<Int, Int> {
    val (width, height) = dimensions
    if (!keepAspectRatio) return min(width, maxSize) to min(height, maxSize)
    val largest = max(width, height)
    if (largest <= maxSize) return dimensions
    val factor = maxSize.toDouble() / largest
    return (width * factor).roundToInt() to (height * factor).roundToInt()
}

fun <A, B> swap(pair: Pair<A, B>): Pair<B, A> = pair.second to pair.first
