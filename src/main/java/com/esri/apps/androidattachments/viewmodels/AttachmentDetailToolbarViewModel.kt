/*
 * Keeps a detail-screen toolbar in step with one attachment. The title shows the attachment's name
 * with extension, the subtitle shows its creation date and time, and the menu items come from the
 * helper for that attachment. setAttachment swaps which item is observed by moving the single
 * property-change callback from the old item to the new one, then refreshes all three. After that,
 * changes to the item's name, creation date or status re-run only the matching update.
 */
package com.esri.apps.androidattachments.viewmodels

import androidx.databinding.Observable

import com.esri.apps.androidattachments.BR
import com.esri.apps.androidattachments.R
import com.esri.apps.androidattachments.data.AttachmentItem
import com.esri.apps.androidattachments.service.AttachmentMenuItemsHelper
import com.esri.apps.mvvmcomponents.ToolbarViewModel

import java.text.DateFormat

class AttachmentDetailToolbarViewModel(private val attachmentMenuItemsHelper: AttachmentMenuItemsHelper): ToolbarViewModel("") {

    /**
     * One callback instance is reused for every item, so it can be removed from the previous item
     * using the same reference it was added with.
     */
    private val onPropertyChangedCallback: Observable.OnPropertyChangedCallback
    private var attachmentItem: AttachmentItem? = null

    init {
        this.setNavigationIconId(R.drawable.eaf_arrow_back_white_24dp)
        // This runs before any item is set, so the menu starts with whatever the helper returns
        // for a null attachment until setAttachment is called.
        initMenuItems(attachmentItem)

        this.onPropertyChangedCallback = createOnPropertyChangedCallback()
    }

    /**
     * Returns an empty string when there is no item or no creation date. Otherwise it returns a
     * locale-dependent medium date and short time, joined by one space.
     */
    private fun getFormattedCreateDate(): String {
        val attachmentItem = this.attachmentItem

        if (attachmentItem != null) {
            val createDate = attachmentItem.createDate
            val time = createDate?.time
            val formattedDate = if (createDate == null || time == null) {
                null
            } else {
                val dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM)
                val timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT)
                "${dateFormat.format(time)} ${timeFormat.format(time)}"
            }

            if (formattedDate != null) {
                return formattedDate
            }
        }

        return ""
    }

    fun setAttachment(attachmentItem: AttachmentItem?) {
        // Detaching first stops the old item from still driving this toolbar's title, subtitle and
        // menu after it has been replaced.
        this.attachmentItem?.removeOnPropertyChangedCallback(onPropertyChangedCallback)

        this.attachmentItem = attachmentItem
        this.attachmentItem?.addOnPropertyChangedCallback(onPropertyChangedCallback)

        updateTitle()
        updateSubtitle()
        // A null item leaves an empty title and subtitle, and a menu rebuilt from the helper's
        // no-attachment result.
        initMenuItems(this.attachmentItem)
    }

    private fun updateTitle() {
        val title = this.attachmentItem?.nameWithExtension.orEmpty()

        setTitle(title)
    }

    private fun updateSubtitle() {
        val subtitle = if (this.attachmentItem != null) {
            getFormattedCreateDate()
        } else {
            ""
        }

        setSubtitle(subtitle)
    }

    private fun initMenuItems(attachmentItem: AttachmentItem?) {
        // Clearing first makes repeated calls replace the items instead of appending to them. If
        // the helper returns null, the menu stays empty.
        this.menuItems.clear()
        attachmentMenuItemsHelper.getDetailToolbarMenuItems(attachmentItem)
                ?.forEach { this.menuItems.add(it) }
    }

    private fun createOnPropertyChangedCallback() = object: Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(observable: Observable, propertyId: Int) {
            when (propertyId) {
                BR.name -> updateTitle()
                BR.createDate -> updateSubtitle()
                // A status change rebuilds the menu from the item that fired the event. Senders
                // that are not AttachmentItem are ignored, and so are all other property ids.
                BR.status -> (observable as? AttachmentItem)?.let { attachmentItem -> initMenuItems(attachmentItem) }
            }
        }
    }
}
