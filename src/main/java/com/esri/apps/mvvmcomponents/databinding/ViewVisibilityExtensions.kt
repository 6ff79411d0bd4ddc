package com.esri.apps.mvvmcomponents.databinding

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

/**
 * Whether this view, a descendant of [container], lies within the container's bounds widened on
 * each side by [buffer]: wholly, or in part when [allowPartialVisibility] is set.
 */
internal fun View.visibleOnScreen(container: ViewGroup, buffer: Rect, allowPartialVisibility: Boolean): Boolean {
    if (!isShown) return false
    val bounds = Rect(0, 0, width, height)
    container.offsetDescendantRectToMyCoords(this, bounds)
    val visibleArea = Rect(-buffer.left, -buffer.top, container.width + buffer.right, container.height + buffer.bottom)
    return if (allowPartialVisibility) Rect.intersects(visibleArea, bounds) else visibleArea.contains(bounds)
}
