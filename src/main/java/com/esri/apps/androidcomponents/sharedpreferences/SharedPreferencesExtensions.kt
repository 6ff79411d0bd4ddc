/*
 * Typed read and write helpers for SharedPreferences. A write picks the Editor put call from the
 * value's runtime type and commits it with apply(), and a null value removes the key instead. A
 * read picks its getter from the default value's type or from a requested Class. Keys are given
 * either as strings or as string resource ids that a Context resolves. Float, Int, String, Boolean
 * and Long are handled this way, with string sets using their own overloads, and any other type
 * throws IllegalArgumentException.
 */
package com.esri.apps.androidcomponents.sharedpreferences

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.StringRes

/**
 * Resolves the resource id to its key string and delegates, so null removes the key here too.
 */
fun <T : Any?>SharedPreferences.putValue(context: Context, @StringRes stringResId: Int, value: T) {
    putValue(context.getString(stringResId), value)
}

fun <T : Any?>SharedPreferences.putValue(key: String, value: T) {

    // Storing null is treated as deletion, so a later class-based getValue returns null because
    // contains is false.
    if (value == null) {
        removeValue(key)
        return
    }

    val editor: SharedPreferences.Editor = this.edit()

    // The type is chosen at runtime, so a Double, for example, reaches the else branch and throws
    // before apply runs, leaving the stored data unchanged.
    when (value) {
        is Float -> editor.putFloat(key, value)
        is Int -> editor.putInt(key, value)
        is String -> editor.putString(key, value)
        is Boolean -> editor.putBoolean(key, value)
        is Long -> editor.putLong(key, value)
        else -> throw IllegalArgumentException("SharedPreferencesExtensions::putValue: Type not supported")
    }

    // apply updates the in-memory preferences at once and writes to disk asynchronously.
    editor.apply()
}

fun SharedPreferences.putValue(context: Context, @StringRes stringResId: Int, value: Set<String>) {
    this.edit().putStringSet(context.getString(stringResId), value).apply()
}

/**
 * The getter is chosen from defaultValue's runtime type, so passing 5 reads with getInt. A null
 * default matches no branch and throws.
 */
private inline fun <reified T : Any?>SharedPreferences.getValue(context: Context, @StringRes stringResId: Int, defaultValue: T): T {
    val res = context.getString(stringResId)
    return when (defaultValue) {
        is Float -> this.getFloat(res, defaultValue)
        is Int -> this.getInt(res, defaultValue)
        is String -> this.getString(res, defaultValue)
        is Boolean -> this.getBoolean(res, defaultValue)
        is Long -> this.getLong(res, defaultValue)
        else -> throw IllegalArgumentException("SharedPreferencesExtensions::getValue: Type not supported")
    } as T
}

private inline fun <reified T : Any?>SharedPreferences.getValue(key: String, defaultValue: T): T {
    return when (defaultValue) {
        is Float -> this.getFloat(key, defaultValue)
        is Int -> this.getInt(key, defaultValue)
        is String -> this.getString(key, defaultValue)
        is Boolean -> this.getBoolean(key, defaultValue)
        is Long -> this.getLong(key, defaultValue)
        else -> throw IllegalArgumentException("SharedPreferencesExtensions::getValue: Type not supported")
    } as T
}

fun SharedPreferences.getValue(context: Context, @StringRes stringResId: Int, defaultValue: Set<String>): Set<String> {
    // A null result from getStringSet is turned into an empty set, so callers never receive null.
    return this.getStringSet(context.getString(stringResId), defaultValue) ?: emptySet()
}

private inline fun <reified T : Any>SharedPreferences.getValue(key: String): T? {
    return getValue(key, T::class.java)
}

/**
 * Checking contains first lets a missing key return null instead of the getters' 0 or false
 * fallbacks. The boxed and primitive class objects are both accepted, so Int::class.java and
 * Integer::class.java both read with getInt.
 */
fun <T : Any?>SharedPreferences.getValue(key: String, clazz: Class<T>): T? {

    if (!this.contains(key)) {
        return null
    }

    return when (clazz) {
        java.lang.Float::class.java, java.lang.Float.TYPE -> this.getFloat(key, 0f)
        java.lang.Integer::class.java, java.lang.Integer.TYPE -> this.getInt(key, 0)
        java.lang.Boolean::class.java, java.lang.Boolean.TYPE -> this.getBoolean(key, false)
        java.lang.Long::class.java, java.lang.Long.TYPE -> this.getLong(key, 0L)
        // Only the String class object matches here, and a stored value of another type makes the
        // Android getter throw ClassCastException.
        String::class.java -> this.getString(key, null)
        else -> throw IllegalArgumentException("SharedPreferencesExtensions::getValue: Type not supported")
    } as T?
}

fun SharedPreferences.removeValue(key: String) {
    edit().remove(key).apply()
}

fun SharedPreferences.clearAll() {
    edit().clear().apply()
}
