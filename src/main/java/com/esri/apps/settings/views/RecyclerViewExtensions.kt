/*
 * Extensions that check whether a decoration is attached by comparing it for equality at each
 * index, and add it only when it is absent.
 */
package com.esri.apps.settings.views

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.containsItemDecoration(
    itemDecoration: RecyclerView.ItemDecoration
): Boolean {
    for (i in 0 until itemDecorationCount) {
        if (getItemDecorationAt(i) == itemDecoration) {
            return true
        }
    }
    return false
}

/**
 * Returns whether it was already present: true means nothing was added, and false means it has
 * just been added.
 */
fun RecyclerView.addItemDecorationIfAbsent(itemDecoration: RecyclerView.ItemDecoration): Boolean {
    return containsItemDecoration(itemDecoration).apply {
        if (!this) {
            addItemDecoration(itemDecoration)
        }
    }
}
