package com.esri.explorer

import android.view.ViewGroup

/**
 * Provides a view group
 *
 * @property viewGroup the viewgroup to provide
 */
class ViewGroupProvider(private val viewGroup: ViewGroup) : () -> ViewGroup {
    /**
     * Always returns the same view group given at construction; no lookup is made.
     */
    override fun invoke(): ViewGroup = viewGroup
}
