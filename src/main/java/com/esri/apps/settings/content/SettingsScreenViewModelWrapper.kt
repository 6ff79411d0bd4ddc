package com.esri.apps.settings.content

import com.esri.apps.mvvm.ViewModel
import com.esri.apps.settings.R

/**
 * A settings screen's content with an optional line of text below it.
 */
class SettingsScreenViewModelWrapper(
    val mainContent: ViewModel,
    val bottomText: String? = null
) : ViewModel(R.layout.settings_screen_view_model_wrapper)
