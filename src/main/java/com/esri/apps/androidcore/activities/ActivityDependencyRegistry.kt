package com.esri.apps.androidcore.activities

/** Objects handed to activities by key, since they cannot travel in an intent. */
class ActivityDependencyRegistry {
    private val dependencies = mutableMapOf<String, Any?>()

    fun put(key: String, value: Any?) {
        dependencies[key] = value
    }

    fun has(key: String) = dependencies.containsKey(key)

    operator fun get(key: String): Any? = dependencies[key]
}
