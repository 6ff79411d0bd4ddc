/*
 * Extension helpers for lists and string-keyed maps. The case-insensitive map operations all find
 * the stored key through getActualKey, which scans every key and compares lowercase forms. They
 * take linear time and act on the first match when several keys differ only by case.
 */
package com.esri.apps.core.collections

import android.os.Build

//--------------------------------------------------------------------------------------------------
// <List Extensions>

fun <T>List<T>.emptyToNull(): List<T>? = if (isEmpty()) null else this

/**
 * Throws IndexOutOfBoundsException if either index is out of range; equal indices leave the list
 * unchanged.
 */
fun <T>MutableList<T>.swap(index1: Int, index2: Int) {
	val tmp = this[index1]
	this[index1] = this[index2]
	this[index2] = tmp
}

// </List Extensions>
//--------------------------------------------------------------------------------------------------
// <MutableMap Extensions>

fun <V>MutableMap<String, V>.putCaseInsensitive(key: String, value: V) {
	val actualKey = getActualKey(key)
	// Keeps the existing key's casing: putting "NAME" when "Name" exists overwrites "Name" instead
	// of adding an entry.
	put(actualKey ?: key, value)
}

/**
 * Replaces the entry for a key *only if* current mapping exists. Equivalent to calling Java's
 * [java.util.Map.replace].
 */
fun <K, V>MutableMap<K, V>.replaceIfPresent(key: K, value: V): V? =
	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
		// Map.replace needs API 24, so presence is checked first here.
		if (containsKey(key)) put(key, value) else null
	}
	else {
		replace(key, value)
	}

fun <V>MutableMap<String, V>.replaceIfPresentCaseInsensitive(key: String, value: V): V? {
	val actualKey = getActualKey(key)
	return if (actualKey != null) replaceIfPresent(actualKey, value) else null
}

// </MutableMap Extensions>
//--------------------------------------------------------------------------------------------------
// <Map Extensions>

fun <V>Map<String, V>.getActualKey(key: String): String? {
	val lowKey = key.toLowerCase()
	return keys.find { it.toLowerCase() == lowKey }
}

fun <V>Map<String, V>.getCaseInsensitive(key: String): V? {
	val actualKey = getActualKey(key)
	return if (actualKey != null) get(actualKey) else null
}

// </Map Extensions>
//--------------------------------------------------------------------------------------------------
