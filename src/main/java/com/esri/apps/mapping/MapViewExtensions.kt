package com.esri.apps.mapping

import com.esri.arcgisruntime.mapping.view.MapView

fun MapView.setViewInsetLeft(inset: Double) = setViewInsets(inset, viewInsetTop, viewInsetRight, viewInsetBottom)

fun MapView.setViewInsetTop(inset: Double) = setViewInsets(viewInsetLeft, inset, viewInsetRight, viewInsetBottom)

fun MapView.setViewInsetBottom(inset: Double) = setViewInsets(viewInsetLeft, viewInsetTop, viewInsetRight, inset)
