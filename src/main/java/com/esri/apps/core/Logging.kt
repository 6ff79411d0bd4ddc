/*
 * Logs through android.util.Log, with a tag taken from the sender's class.
 */
package com.esri.apps.core

import android.util.Log

/**
 * An empty simple name falls back to the sender's runtime class name. The tag is cut to 23
 * characters.
 */
private val Any.logTag: String
    get() = (if (this is Class<*>) this else javaClass).simpleName.ifEmpty { javaClass.name }.take(23)

fun logDebug(sender: Any, message: String) {
    Log.d(sender.logTag, message)
}

fun logWarning(sender: Any, message: String, t: Throwable? = null) {
    Log.w(sender.logTag, message, t)
}

fun logError(sender: Any, message: String, t: Throwable? = null) {
    Log.e(sender.logTag, message, t)
}

/**
 * JvmName keeps this apart from the top-level logDebug(Any, String), which has the same JVM
 * signature.
 */
@JvmName("logDebugFrom")
fun Any.logDebug(message: String) = logDebug(this, message)

@JvmName("logErrorFrom")
fun Any.logError(message: String, t: Throwable? = null) = logError(this, message, t)
