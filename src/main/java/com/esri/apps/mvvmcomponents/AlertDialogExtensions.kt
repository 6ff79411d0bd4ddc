/*
 * Extension helpers for AlertDialog: one puts a view built from a view model into a builder, and
 * two restyle an existing dialog's status bar, returning the dialog so calls can be chained.
 */
package com.esri.apps.mvvmcomponents

import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvmcomponents.databinding.DataBindingUtils

fun AlertDialog.Builder.setViewModel(viewModel: ViewModel): AlertDialog.Builder = setView(DataBindingUtils.createView(context, null, viewModel))

fun AlertDialog.setStatusBarColor(statusBarColor: Int): AlertDialog {

    // The argument is a color resource id resolved against the dialog's context; with no window,
    // nothing changes.
    window?.statusBarColor = ContextCompat.getColor(context, statusBarColor)
    return this
}

fun AlertDialog.setHasLightStatusBar(): AlertDialog {

    // Ors the light flag into the current flags so other system UI flags are kept; with no window
    // this starts from 0 and the write is skipped.
    val systemUiVisibility = window?.decorView?.systemUiVisibility ?: 0
    val lightStatusBarFlag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    val lightStatusBar = systemUiVisibility or lightStatusBarFlag

    window?.decorView?.systemUiVisibility = lightStatusBar
    return this
}
