package com.esri.apps.mapping

import com.esri.arcgisruntime.mapping.view.MapView

/** The app's padding is in pixels; the map view's insets are in density-independent pixels. */
private fun MapView.toDp(pixels: Double) = pixels / resources.displayMetrics.density

fun MapView.setViewInsetLeft(inset: Double) = setViewInsets(toDp(inset), viewInsetTop, viewInsetRight, viewInsetBottom)

fun MapView.setViewInsetRight(inset: Double) = setViewInsets(viewInsetLeft, viewInsetTop, toDp(inset), viewInsetBottom)

fun MapView.setViewInsetTop(inset: Double) = setViewInsets(viewInsetLeft, toDp(inset), viewInsetRight, viewInsetBottom)

fun MapView.setViewInsetBottom(inset: Double) = setViewInsets(viewInsetLeft, viewInsetTop, viewInsetRight, toDp(inset))
