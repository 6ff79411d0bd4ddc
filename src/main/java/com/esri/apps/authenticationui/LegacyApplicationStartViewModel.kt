/*
 * Holds the child view models its layout shows, all null until set, a fixed splash background
 * drawable id, and a click handler that runs the guest sign-in action given at construction.
 */
package com.esri.apps.authenticationui

import androidx.databinding.Bindable
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable

/**
 * The start screen: app brand, sign-in methods, progress and a guest sign-in button.
 */
class LegacyApplicationStartViewModel(private val onGuestSignIn: () -> Unit) :
    ViewModel(R.layout.legacy_application_start_view_model) {

    @get:Bindable
    var appBrandViewModel: ViewModel? by bindable(BR.appBrandViewModel, null)

    @get:Bindable
    var controlsViewModel: ViewModel? by bindable(BR.controlsViewModel, null)

    @get:Bindable
    var viewProgressIndeterminateViewModel: ViewModel? by bindable(BR.viewProgressIndeterminateViewModel, null)

    val splashScreenBackground: Int = R.drawable.eaf_splash_screen_background

    fun onGuestSignInClick() = onGuestSignIn()
}
