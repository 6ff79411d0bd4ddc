/*
 * Implements BusyStatus with a bindable flag registered under BR.busy that starts as false.
 */
package com.esri.apps.mvvmcomponents.busy

import androidx.databinding.Bindable
import com.esri.apps.mvvm.BaseObservable
import com.esri.apps.mvvm.bindable
import com.esri.apps.mvvmcomponents.BR

class BusyStatusImpl : BaseObservable(), BusyStatus {

    @get:Bindable
    override var isBusy: Boolean by bindable(BR.busy, initialValue = false)
}
