package com.esri.apps.mvvmcomponents

import androidx.annotation.LayoutRes
import com.esri.apps.mvvm.ViewModel

/**
 * A divider between items; its layout draws it.
 */
class DividerViewModel(@LayoutRes layoutResId: Int) : ViewModel(layoutResId)
