/*
 * Describes a command shown as an item of a bottom toolbar menu, identified by a menu resource and
 * an item id. Title, icon, action, enablement and an execute throttle that defaults to 500 ms go
 * to CommandViewModel. Sub-commands, meta and canPreventClicks are also kept as public properties.
 */
package com.esri.apps.mvvmcomponents.command

import android.graphics.Bitmap
import androidx.annotation.MenuRes
import com.esri.apps.mvvmcomponents.R

open class BottomToolbarMenuItemCommandViewModel(
    @MenuRes val menuResId: Int,
    val menuItemId: Int,
    title: String? = null,
    action: (arg: Any) -> Unit,
    iconDrawableResId: Int? = null,
    iconTintColorResId: Int? = null,
    iconBitmap: Bitmap? = null,
    titleColorResId: Int? = null,
    layoutResId: Int = R.layout.command_view_model,
    isEnabled: Boolean = true,
    val meta: Any? = null,
    val subCommandViewModels: List<BottomToolbarMenuItemCommandViewModel>? = null,
    val canPreventClicks: Boolean = false,
    throttleExecuteMillis: Int = 500
) : CommandViewModel(title, action, iconDrawableResId, iconTintColorResId, iconBitmap, titleColorResId, layoutResId, isEnabled, meta, throttleExecuteMillis)
