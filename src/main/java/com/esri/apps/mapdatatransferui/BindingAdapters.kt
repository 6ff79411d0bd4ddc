/*
 * Lets data-binding layouts set a MapAreaConstrainingView's constrainingRect, passing null through
 * unchanged.
 */
package com.esri.apps.mapdatatransferui

import android.graphics.Rect
import androidx.databinding.BindingAdapter

@BindingAdapter("constrainingRect")
fun bindConstrainingExtent(mapAreaConstrainingView: MapAreaConstrainingView, rect: Rect?) {
    mapAreaConstrainingView.constrainingRect = rect
}
