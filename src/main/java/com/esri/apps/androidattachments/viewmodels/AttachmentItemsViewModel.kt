package com.esri.apps.androidattachments.viewmodels

import androidx.databinding.Bindable
import com.esri.apps.androidattachments.BR
import com.esri.apps.androidattachments.data.AttachmentItems
import com.esri.apps.commoncomponents.ActivateListener
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable
import com.esri.apps.mvvmcomponents.ToolbarViewModel
import com.esri.apps.mvvmcomponents.databinding.addListChangedCallback

/**
 * A list of view models for [attachmentItems], rebuilt when the items change while a view shows it.
 */
class AttachmentItemsViewModel(
    layoutResId: Int,
    private val attachmentItems: AttachmentItems,
    private val factory: AttachmentItemViewModelFactory
) : ViewModel(layoutResId), ActivateListener {

    @get:Bindable
    var itemViewModels: List<AttachmentItemViewModel> by bindable(BR.itemViewModels, createItemViewModels())
        private set

    @get:Bindable
    var scrollPosition: Int by bindable(BR.scrollPosition, 0)

    @get:Bindable
    var selectedItemPosition: Int by bindable(BR.selectedItemPosition, 0)

    @get:Bindable
    var toolbarViewModel: ToolbarViewModel? by bindable(BR.toolbarViewModel, null)

    private val itemsChangedCallback = attachmentItems.items.addListChangedCallback { itemViewModels = createItemViewModels() }
    private var listening = true

    /**
     * Listens to the items again after a deactivation, and catches up with what changed meanwhile.
     */
    override fun onActivated() {
        if (listening) return
        attachmentItems.items.addOnListChangedCallback(itemsChangedCallback)
        listening = true
        itemViewModels = createItemViewModels()
    }

    /**
     * Stops listening while no view shows it, so that a closed detail view's model is neither kept by the shared
     * items nor rebuilt on their changes.
     */
    override fun onDeactivated() {
        attachmentItems.items.removeOnListChangedCallback(itemsChangedCallback)
        listening = false
    }

    fun resetScrollPosition() {
        scrollPosition = 0
    }

    private fun createItemViewModels() = attachmentItems.items.mapNotNull { factory.create(it) }
}
