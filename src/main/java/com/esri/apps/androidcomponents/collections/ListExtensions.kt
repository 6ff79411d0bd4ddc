/*
 * Copies a list's elements, in order, into a new observable list for data binding.
 */
package com.esri.apps.androidcomponents.collections

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList

fun <T> List<T>.toObservableList(): ObservableList<T> {
    return ObservableArrayList<T>().also {
        it.addAll(this)
    }
}
