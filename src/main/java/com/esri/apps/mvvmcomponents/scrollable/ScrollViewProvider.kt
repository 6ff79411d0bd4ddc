/*
 * Observable holder that pairs a scroll view's id with the view itself, so bindings can publish or
 * read either one.
 */
package com.esri.apps.mvvmcomponents.scrollable

import android.view.View
import androidx.databinding.Bindable
import com.esri.apps.mvvm.BaseObservable
import com.esri.apps.mvvm.bindable
import com.esri.apps.mvvmcomponents.BR

class ScrollViewProvider(scrollViewId: Int = 0) : BaseObservable() {

    @get:Bindable
    var scrollViewId: Int by bindable(
        BR.scrollViewId,
        scrollViewId
    )

    /**
     * Starts null and is not derived from scrollViewId within this class.
     */
    @get:Bindable
    var scrollView: View? by bindable(
        BR.scrollView,
        null
    )
}
