/*
 * Reads convert a stored string when Int, Long or Boolean is asked for. Writes pick the typed
 * putter from the value's runtime type. clear raises one event for every key held before it.
 */
package com.esri.apps.androidcomponents.sharedpreferences

import android.content.SharedPreferences
import com.esri.apps.event.Event
import com.esri.apps.event.RaisableEventImpl
import com.esri.apps.repositories.ObservableKeyValueRepository
import com.esri.apps.repositories.ValueChangedEventArgs

/** A key-value repository kept in [preferences]; each change of a key is raised on [valueChangedEvent]. */
class SharedPreferencesRepository(private val preferences: SharedPreferences) : ObservableKeyValueRepository {

    private val _valueChangedEvent = RaisableEventImpl<ValueChangedEventArgs>()
    override val valueChangedEvent: Event<ValueChangedEventArgs> = _valueChangedEvent.readOnlyEvent

    private val changeListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key != null) _valueChangedEvent.raise(this, ValueChangedEventArgs(key))
    }

    init {
        // SharedPreferences keeps its listeners weakly, so the changeListener field keeps this one
        // alive as long as the repository lives.
        preferences.registerOnSharedPreferenceChangeListener(changeListener)
    }

    override fun contains(key: String) = preferences.contains(key)

    @Suppress("UNCHECKED_CAST")
    override fun <T> get(key: String, clazz: Class<T>): T? {
        val value = preferences.all[key] ?: return null
        // javaObjectType turns primitive classes such as int into boxed ones, so isInstance
        // matches a stored Integer.
        val type = (clazz as Class<Any>).kotlin.javaObjectType
        return when {
            type.isInstance(value) -> value
            // For example, "42" read as Int gives 42 and "4x" gives null. Read as Boolean, a
            // string gives true only when it is "true" in any letter case.
            value is String && type == Integer::class.java -> value.toIntOrNull()
            value is String && type == java.lang.Long::class.java -> value.toLongOrNull()
            value is String && type == java.lang.Boolean::class.java -> value.toBoolean()
            else -> null
        } as T?
    }

    override fun <T> set(key: String, value: T) {
        val editor = preferences.edit()
        @Suppress("UNCHECKED_CAST")
        when (value) {
            // A null value removes the key. Types not listed are stored as their toString text.
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Set<*> -> editor.putStringSet(key, value as Set<String>)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    override fun remove(key: String) = preferences.edit().remove(key).apply()

    override fun clear() {
        // Keys are read before clearing, while they still exist, and are raised one by one
        // afterward.
        val keys = preferences.all.keys
        preferences.edit().clear().apply()
        keys.forEach { _valueChangedEvent.raise(this, ValueChangedEventArgs(it)) }
    }
}
