/*
 * Pairs a fixed main content model with a bindable, initially null toolbar model, falling back to
 * the default wrapper layout when layoutResId is null.
 */
package com.esri.apps.mvvmcomponents.wrappers

import androidx.databinding.Bindable
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable
import com.esri.apps.mvvmcomponents.BR
import com.esri.apps.mvvmcomponents.R
import com.esri.apps.mvvmcomponents.ToolbarViewModel

class ToolbarViewModelWrapper(val mainContent: ViewModel, layoutResId: Int? = null) : ViewModel(layoutResId ?: R.layout.toolbar_view_model_wrapper){
    @get:Bindable
    var toolbarViewModel by bindable(BR.toolbarViewModel, null as ToolbarViewModel?)
}
