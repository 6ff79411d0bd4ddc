package com.esri.apps.mvvmcomponents.databinding

import com.esri.apps.mvvm.ViewModel

/**
 * Chooses and orders the items of a list that are shown.
 */
interface ViewModelItemsPresenter<T : ViewModel> {
    fun presentItems(items: List<T>): List<ViewModel>
}
