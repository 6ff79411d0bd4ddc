/*
 * Sets a bottom sheet dialog's content to the view that DataBindingUtils builds from the given
 * view model, with no parent.
 */
package com.esri.apps.mvvmcomponents

import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvmcomponents.databinding.DataBindingUtils
import com.google.android.material.bottomsheet.BottomSheetDialog

fun BottomSheetDialog.setViewModel(viewModel: ViewModel) = setContentView(DataBindingUtils.createView(context, null, viewModel))
