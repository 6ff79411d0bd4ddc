package com.esri.apps.commoncomponents.datastructures

import org.json.JSONArray
import org.json.JSONException

/**
 * Most recent first list of at most [maxSize] distinct strings, stored as a JSON array.
 */
class RecentList @JvmOverloads constructor(private val maxSize: Int, json: String? = null) {
    private val items = mutableListOf<String>()

    init {
        if (!json.isNullOrEmpty()) {
            try {
                val array = JSONArray(json)
                for (i in 0 until minOf(array.length(), maxSize)) items.add(array.getString(i))
            } catch (e: JSONException) {
                items.clear()
            }
        }
    }

    val recentItems: List<String>
        get() = items.toList()

    /** Moves [item] to the front, adding it if new and dropping the oldest beyond [maxSize]. */
    fun addItem(item: String) = insertItem(item, 0)

    fun insertItem(item: String, index: Int) {
        items.remove(item)
        items.add(index.coerceIn(0, items.size), item)
        while (items.size > maxSize) items.removeAt(items.size - 1)
    }

    fun removeItem(item: String) = items.remove(item)

    fun indexOfItem(item: String) = items.indexOf(item)

    fun clear() = items.clear()

    fun toJSON(): String = JSONArray(items).toString()
}
