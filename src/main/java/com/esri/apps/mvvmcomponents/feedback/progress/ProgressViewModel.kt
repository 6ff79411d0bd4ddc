/*
 * A view model for a progress indicator drawn by the given layout, with bindable enabled,
 * progress, max and indeterminate values; it starts disabled, indeterminate and with no progress
 * or max.
 */
package com.esri.apps.mvvmcomponents.feedback.progress

import androidx.annotation.LayoutRes
import androidx.databinding.Bindable
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable
import com.esri.apps.mvvmcomponents.BR

/**
 * A progress indicator drawn by the given layout; hidden until enabled.
 */
class ProgressViewModel(@LayoutRes layoutResId: Int) : ViewModel(layoutResId), ProgressIndicator {
    @get:Bindable
    override var isEnabled: Boolean by bindable(BR.enabled, false)

    @get:Bindable
    var progress: Int? by bindable(BR.progress, null)

    @get:Bindable
    var max: Int? by bindable(BR.max, null)

    @get:Bindable
    var isIndeterminate: Boolean by bindable(BR.indeterminate, true)
}
