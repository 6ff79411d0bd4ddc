/*
 * Base view model that pairs an observable object with the layout resource that renders it.
 */
package com.esri.apps.mvvm

import androidx.annotation.LayoutRes

open class ViewModel(@LayoutRes val layoutResId: Int) : BaseObservable()
