package com.esri.apps.mvvmcomponents.portal

import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvmcomponents.R

/**
 * Stands for a user without a thumbnail, by name.
 */
class UserThumbnailViewModel(val fullName: String?) : ViewModel(R.layout.user_thumbnail_view_model)
