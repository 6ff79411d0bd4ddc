/*
 * Adapts one lambda to ObservableList's list-change callback so that any change (insert, remove,
 * move, range update or full change) invokes it with the list.
 */
package com.esri.apps.mvvmcomponents.databinding

import androidx.databinding.ObservableList

/**
 * See
 * [ObservableList.OnListChangedCallback].
 */
fun <T> ObservableList<T>.addListChangedCallback(
    callback: (sender: ObservableList<T>) -> Unit
): ObservableList.OnListChangedCallback<ObservableList<T>> {
    // Every override drops its position and count arguments, so the callback can only re-read the
    // whole list and cannot tell what changed.
    val listChangedCallback = object : ObservableList.OnListChangedCallback<ObservableList<T>>() {
        override fun onItemRangeMoved(
            sender: ObservableList<T>,
            fromPosition: Int,
            toPosition: Int,
            itemCount: Int
        ) {
            callback(sender)
        }

        override fun onItemRangeChanged(
            sender: ObservableList<T>,
            positionStart: Int,
            itemCount: Int
        ) {
            callback(sender)
        }

        override fun onItemRangeRemoved(
            sender: ObservableList<T>,
            positionStart: Int,
            itemCount: Int
        ) {
            callback(sender)
        }

        override fun onChanged(sender: ObservableList<T>) {
            callback(sender)
        }

        override fun onItemRangeInserted(
            sender: ObservableList<T>,
            positionStart: Int,
            itemCount: Int
        ) {
            callback(sender)
        }

    }
    // The returned callback is the handle needed to unregister it with
    // removeOnListChangedCallback.
    addOnListChangedCallback(listChangedCallback)
    return listChangedCallback
}
