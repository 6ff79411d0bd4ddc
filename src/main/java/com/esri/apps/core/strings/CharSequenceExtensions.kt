package com.esri.apps.core.strings

fun CharSequence?.isNullOrEmpty(): Boolean = this == null || length == 0

fun <T : CharSequence> T?.emptyToNull(): T? = if (isNullOrEmpty()) null else this

fun <T : CharSequence> T?.blankToNull(): T? = if (this == null || isBlank()) null else this

/**
 * Replaces every character that is not allowed in a file name with '_'.
 */
fun String.toSafeFileName(): String = replace(Regex("[\\\\/:*?\"<>|\\x00-\\x1F]"), "_")
