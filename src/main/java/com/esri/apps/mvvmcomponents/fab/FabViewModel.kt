package com.esri.apps.mvvmcomponents.fab

import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvmcomponents.R

/**
 * A floating action button.
 */
open class FabViewModel : ViewModel(R.layout.fab_view_model)
