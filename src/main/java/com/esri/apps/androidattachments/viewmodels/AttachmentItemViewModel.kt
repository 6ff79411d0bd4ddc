/*
 * Base view model for one attachment row. It exposes the item's name, URI, readable size, download
 * progress and status flags as bindable properties. A listener registered on the item at
 * construction turns the item's property changes into notifications for the matching bindable
 * properties, so the bound view refreshes. A download error sets downloadFailed, which hides the
 * size and shows an error message until both are cleared about 2.5 seconds later. Clicks reach
 * clickListener only when the item has no error message. onSelected hands the item to the toolbar
 * view model when one has been assigned.
 */
package com.esri.apps.androidattachments.viewmodels

import android.net.Uri
import android.util.Log
import android.view.View

import androidx.databinding.Bindable
import androidx.databinding.Observable

import com.esri.apps.androidattachments.BR
import com.esri.apps.androidattachments.R
import com.esri.apps.androidattachments.data.AttachmentItem
import com.esri.apps.androidattachments.viewmodels.listeners.AttachmentItemListener
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.legacy.utils.FileUtils
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable
import com.esri.apps.mvvmcomponents.ProgressInfoViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class AttachmentItemViewModel protected constructor(
        private val resourceProvider: ResourceProvider,
        layoutResId: Int,
        val attachmentItem: AttachmentItem
): ViewModel(layoutResId) {

    companion object {
        private const val TAG = "AttachmentItemViewModel"
    }

    var clickListener : AttachmentItemListener? = null
    var longClickListener : AttachmentItemListener? = null
    /**
     * Returning true consumes the long click even when no longClickListener is set, so no ordinary
     * click follows it.
     */
    val internalLongClickListener = View.OnLongClickListener {
        this.longClickListener?.invoke(it, attachmentItem)

        true  // Consume long click event
    }

    /**
     * Both the size and downloadErrorMessage getters read this flag, so changing it re-notifies
     * both of them.
     */
    @get:Bindable
    var downloadFailed: Boolean by bindable(BR.downloadFailed, false) { _, _ ->
        notifyPropertyChanged(BR.size)
        notifyPropertyChanged(BR.downloadErrorMessage)
    }

    init {
        // The listener comes from an overridable method, so subclasses can handle extra item
        // properties. Registration happens once per view model.
        attachmentItem.addOnPropertyChangedCallback(createAttachmentItemPropertyChangedListener())
    }

    @get:Bindable
    var toolbarViewModel: AttachmentDetailToolbarViewModel? by bindable(BR.toolbarViewModel, null)

    @get:Bindable
    val downloadProgress: ProgressInfoViewModel?
        get() = attachmentItem.downloadProgress

    /**
     * Non-null only while downloadFailed is true; the text comes from string resources.
     */
    @get:Bindable
    val downloadErrorMessage: String?
        get() = if (downloadFailed) {
                resourceProvider.getString(R.string.attachment_item_download_failed_message)
            } else {
                null
            }

    @Bindable
    open fun getUri(): Uri? = attachmentItem.uri

    /**
     * Null while a download failure is showing or when the item has no size. Otherwise it is
     * FileUtils' readable form of the byte count.
     */
    @get:Bindable
    val size: String?
        get() = if (!downloadFailed) attachmentItem.size?.let { size -> FileUtils.getReadableFileSize(size) } else null

    /**
     * All four flags compare the same status field, so at most one of them is true at any time.
     */
    @get:Bindable
    val isLocal: Boolean
        get() = attachmentItem.status == AttachmentItem.Status.LOCAL

    @get:Bindable
    val isRemote: Boolean
        get() = attachmentItem.status == AttachmentItem.Status.REMOTE

    @get:Bindable
    val isDownloaded: Boolean
        get() =  attachmentItem.status == AttachmentItem.Status.DOWNLOADED

    @get:Bindable
    val isDownloading: Boolean
        get() =  attachmentItem.status == AttachmentItem.Status.DOWNLOADING

    @Bindable
    fun getName(): String? = attachmentItem.name

    fun getNameWithExtension(): String? = attachmentItem.nameWithExtension

    /**
     * Clicks are swallowed while the item carries a non-empty download error message.
     */
    open fun onClick(view: View) {
        val errorMessage = attachmentItem.downloadErrorMessage

        if (errorMessage.isNullOrEmpty()) {
            clickListener?.invoke(view, attachmentItem)
        }
    }

    /**
     * Without a toolbar view model the selection is only logged.
     */
    fun onSelected() {
        if (toolbarViewModel != null) {
            toolbarViewModel?.setAttachment(attachmentItem)
        } else {
            Log.d(TAG, "ToolbarViewModel null, cannot set AttachmentItem")
        }
    }

    protected open fun createAttachmentItemPropertyChangedListener() = AttachmentItemPropertyChangedListener()

    /**
     * Runs only when a failure is flagged. On the main dispatcher it waits 2500 ms, then clears
     * the item's message and the flag. Clearing the message fires the listener again, which sets
     * downloadFailed to false, so no further delay is scheduled.
     */
    private fun transientErrorState() {
        if (downloadFailed) {
            GlobalScope.launch(Dispatchers.Main) {
                delay(2500)

                attachmentItem.downloadErrorMessage = null
                downloadFailed = false
            }
        }
    }

    /**
     * Data binding drops the "is" prefix, so these ids refresh isLocal, isRemote, isDownloaded and
     * isDownloading.
     */
    private fun notifyStatusPropertiesChanged() {
        notifyPropertyChanged(BR.local)
        notifyPropertyChanged(BR.remote)
        notifyPropertyChanged(BR.downloaded)
        notifyPropertyChanged(BR.downloading)
    }

    open inner class AttachmentItemPropertyChangedListener: Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            when (propertyId) {
                BR.uri -> notifyPropertyChanged(BR.uri)
                BR.downloadProgress -> notifyPropertyChanged(BR.downloadProgress)
                BR.downloadErrorMessage -> {
                    // Any non-empty message marks the download as failed; a null or empty message
                    // clears the flag.
                    downloadFailed = !attachmentItem.downloadErrorMessage.isNullOrEmpty()
                    transientErrorState()
                }
                BR.status -> notifyStatusPropertiesChanged()
                BR.name -> notifyPropertyChanged(BR.name)
            }
        }
    }
}
