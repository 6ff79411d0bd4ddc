package com.esri.apps.androidattachments.viewmodels

import androidx.databinding.Bindable
import com.esri.apps.androidattachments.BR
import com.esri.apps.androidattachments.data.AttachmentItems
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable
import com.esri.apps.mvvmcomponents.ToolbarViewModel
import com.esri.apps.mvvmcomponents.databinding.addListChangedCallback

/**
 * A list of view models for [attachmentItems], rebuilt when the items change.
 */
class AttachmentItemsViewModel(
    layoutResId: Int,
    private val attachmentItems: AttachmentItems,
    private val factory: AttachmentItemViewModelFactory
) : ViewModel(layoutResId) {

    @get:Bindable
    var itemViewModels: List<AttachmentItemViewModel> by bindable(BR.itemViewModels, createItemViewModels())
        private set

    @get:Bindable
    var scrollPosition: Int by bindable(BR.scrollPosition, 0)

    @get:Bindable
    var selectedItemPosition: Int by bindable(BR.selectedItemPosition, 0)

    @get:Bindable
    var toolbarViewModel: ToolbarViewModel? by bindable(BR.toolbarViewModel, null)

    init {
        attachmentItems.items.addListChangedCallback { itemViewModels = createItemViewModels() }
    }

    fun resetScrollPosition() {
        scrollPosition = 0
    }

    private fun createItemViewModels() = attachmentItems.items.mapNotNull { factory.create(it) }
}
