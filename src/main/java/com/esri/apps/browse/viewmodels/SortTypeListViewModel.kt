/*
 * Builds one list item view model per sort type, in list order. The one equal to the sort
 * manager's current type is marked selected, and each gets the shared selection listener.
 */
package com.esri.apps.browse.viewmodels

import androidx.databinding.Bindable

import com.esri.apps.browse.R
import com.esri.apps.browse.models.service.datasource.BrowseItemSortManager
import com.esri.apps.mvvm.ViewModel

class SortTypeListViewModel @JvmOverloads constructor(
    private val itemSelectedListener: SortTypeListItemViewModel.ItemSelectedListener,
    private val browseItemSortManager: BrowseItemSortManager,
    private val sortTypeList: List<BrowseItemSortManager.Type> = listOf(
        BrowseItemSortManager.Type.RELEVANCE,
        BrowseItemSortManager.Type.TITLE,
        BrowseItemSortManager.Type.DATE
    )
) : ViewModel(R.layout.eaf_sort_type_list_view_model) {
    /**
     * Built once at construction, so later changes to the manager's current sort type are not
     * reflected in this list.
     */
    @get:Bindable
    val itemViewModels: List<ViewModel> =
        createSingleChoiceListItemViewModels()

    private fun createSingleChoiceListItemViewModels(): List<ViewModel> {
        val viewModels = mutableListOf<ViewModel>()
        sortTypeList.forEach {
            viewModels += SortTypeListItemViewModel(
                it,
                it == browseItemSortManager.currentSortType,
                itemSelectedListener
            )
        }
        return viewModels
    }
}
