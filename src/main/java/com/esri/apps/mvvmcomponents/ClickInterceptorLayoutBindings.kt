/*
 * Data binding adapter that maps a layout's preventClicks attribute onto
 * ClickInterceptorLayout.preventClicks.
 */
@file:JvmName("ClickInterceptorLayoutKt")

package com.esri.apps.mvvmcomponents

import androidx.databinding.BindingAdapter

@BindingAdapter("preventClicks")
fun setPreventClicks(clickInterceptorLayout: ClickInterceptorLayout, prevent: Boolean) {
    clickInterceptorLayout.preventClicks = prevent
}
