/*
 * Holds an already built View as fixed content beside a bindable, initially null toolbar model.
 * Its layout defaults through an ordinary parameter default rather than a null fallback.
 */
package com.esri.apps.mvvmcomponents.wrappers

import android.view.View
import androidx.annotation.LayoutRes
import androidx.databinding.Bindable
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable
import com.esri.apps.mvvmcomponents.BR
import com.esri.apps.mvvmcomponents.R
import com.esri.apps.mvvmcomponents.ToolbarViewModel

class ToolbarViewWrapper(val contentView: View, @LayoutRes layoutResId: Int = R.layout.toolbar_view_wrapper): ViewModel(layoutResId) {
    @get:Bindable
    var toolbarViewModel by bindable(BR.toolbarViewModel, null as ToolbarViewModel?)
}
