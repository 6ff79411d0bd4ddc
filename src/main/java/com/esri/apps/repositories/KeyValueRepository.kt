package com.esri.apps.repositories

import com.esri.apps.event.Event

/**
 * Values stored under string keys.
 */
interface KeyValueRepository {
    fun contains(key: String): Boolean

    /**
     * @return the value under key, or null if there is none or it is not a [clazz]
     */
    fun <T> get(key: String, clazz: Class<T>): T?

    /**
     * Stores value under key; a null value removes the key.
     */
    fun <T> set(key: String, value: T)

    fun remove(key: String)

    fun clear()
}

/**
 * A key-value repository that raises the key of each changed value.
 */
interface ObservableKeyValueRepository : KeyValueRepository {
    val valueChangedEvent: Event<ValueChangedEventArgs>
}

class ValueChangedEventArgs(val key: String)

/**
 * A key-value repository kept in [map].
 */
class MapKeyValueRepository(private val map: MutableMap<String, Any?>) : KeyValueRepository {
    override fun contains(key: String) = map.containsKey(key)

    override fun <T> get(key: String, clazz: Class<T>): T? =
        map[key]?.takeIf { clazz.isInstance(it) }?.let { clazz.cast(it) }

    override fun <T> set(key: String, value: T) {
        if (value == null) map.remove(key) else map[key] = value
    }

    override fun remove(key: String) {
        map.remove(key)
    }

    override fun clear() = map.clear()
}
