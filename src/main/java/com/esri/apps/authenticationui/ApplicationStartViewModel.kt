/*
 * A start-screen view model with four child view model slots, for brand, controls, progress and
 * screen dimming, each bindable under its BR id and null until set.
 */
package com.esri.apps.authenticationui

import androidx.databinding.Bindable
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable

class ApplicationStartViewModel : ViewModel(R.layout.applicaton_start_view_model) {

    @get:Bindable
    var appBrandViewModel: ViewModel? by bindable(BR.appBrandViewModel, null)

    @get:Bindable
    var controlsViewModel: ViewModel? by bindable(BR.controlsViewModel, null)

    @get:Bindable
    var viewProgressIndeterminateViewModel: ViewModel? by bindable(BR.viewProgressIndeterminateViewModel, null)

    @get:Bindable
    var dimScreenViewModel: ViewModel? by bindable(BR.dimScreenViewModel, null)
}
