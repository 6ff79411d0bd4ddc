package com.esri.apps.mvvmcomponents.spinner

import com.esri.apps.mvvm.ViewModel

/**
 * An item shown with [viewModel] while the spinner is closed and with [dropDownViewModel] in its
 * drop-down.
 */
class SpinnerItem @JvmOverloads constructor(
    val viewModel: ViewModel,
    val dropDownViewModel: ViewModel,
    val enabled: Boolean = true
)
