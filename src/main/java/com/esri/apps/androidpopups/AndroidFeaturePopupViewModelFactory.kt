/*
 * Builds a FeaturePopupViewModel for a map feature and hands it callbacks that lead back into this
 * factory for loading attachments, viewing attachments and media, opening links and checking
 * storage permission. The popup view model holds only these function references, so each action
 * runs later and gets its activity from the AsyncActivityProvider when it is called. Attachment
 * view models are built on demand from fetched items and share the attachment service, message
 * factory and detail content holder given to the constructor. The image gallery is shown through
 * that same content holder.
 */
package com.esri.apps.androidpopups

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.esri.apps.androidattachments.data.AttachmentItem
import com.esri.apps.androidattachments.service.FeatureAttachmentService
import com.esri.apps.androidattachments.service.MediaAttachmentService
import com.esri.apps.androidattachments.service.PhotoAttachmentService
import com.esri.apps.androidattachments.service.VideoAttachmentService
import com.esri.apps.androidattachments.viewmodels.listeners.ShowDetailAttachmentItemListener
import com.esri.apps.androidattachments.viewmodels.listeners.createViewIntent
import com.esri.apps.androidcomponents.system.canHandleIntent
import com.esri.apps.androidcore.activities.AsyncActivityProvider
import com.esri.apps.androidcore.activities.get
import com.esri.apps.androidcore.permission.PermissionUtils
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.androidmedia.MediaService
import com.esri.apps.androidmedia.VideoCompressor
import com.esri.apps.asal.map.MapElement
import com.esri.apps.asalquartz.await
import com.esri.apps.asalquartz.map.AndroidQuartzMapElementFeature
import com.esri.apps.concurrency.toSuspend
import com.esri.apps.messaging.MessageAction
import com.esri.apps.messaging.MessageFactory
import com.esri.apps.mvvmcomponents.dialog.ViewModelBottomSheetDialog
import com.esri.arcgisruntime.data.ArcGISFeature

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The detail content holder is shared by attachment detail views and the media image gallery;
 * videoCompressor defaults to null and is passed unchanged to every MediaService this factory
 * builds.
 */
class AndroidFeaturePopupViewModelFactory(private val applicationContext: Context, private val activityProvider: AsyncActivityProvider, private val resourceProvider: ResourceProvider, private val messageFactory: MessageFactory,
                                          private val attachmentService: FeatureAttachmentService,
                                          private val attachmentsDetailContentHolder: ShowDetailAttachmentItemListener.SimpleContentHolder,
                                          private val videoCompressor: VideoCompressor? = null
) {

    /** Listener for supplying related records to the featurePopupViewModel */
    var relatedRecordsListener: RelatedRecordsListener? = null

    fun createFeaturePopupViewModel(mapElement: MapElement.Feature,
                                    detailsViewModel: FeaturePopupDetailsViewModel): FeaturePopupViewModel {
        // Only AndroidQuartzMapElementFeature instances are accepted; any other MapElement.Feature
        // makes this cast throw ClassCastException.
        val quartzFeatureMapElement = mapElement as AndroidQuartzMapElementFeature

        // The dialog gets a suspending activity getter, so the activity is looked up each time the
        // sheet is shown rather than now.
        val bottomSheetDialogViewModel = ViewModelBottomSheetDialog((activityProvider::get).toSuspend())

        return FeaturePopupViewModel(resourceProvider, quartzFeatureMapElement.runtimePopupManager,
                detailsViewModel, { fetchAtachments(mapElement) }, this::createFeaturePopupAttachmentsViewModel,
                this::handleMediaUrl, this::showFeaturePopupMediaImagesDetail,
                bottomSheetDialogViewModel::show, bottomSheetDialogViewModel::dismiss).apply {
            // The listener's current value is copied once, so setting the factory property later
            // does not reach view models that were already created.
            relatedRecordsListener = this@AndroidFeaturePopupViewModelFactory.relatedRecordsListener
        }
    }

    /**
     * Suspends until the attachment service's result arrives; features whose runtime feature is
     * not an ArcGISFeature give an empty list without calling the service.
     */
    private suspend fun fetchAtachments(mapElement: AndroidQuartzMapElementFeature): List<AttachmentItem> {
        val arcGISFeature = mapElement.runtimeFeature as? ArcGISFeature
        arcGISFeature?.let {
            return attachmentService.fetchAttachmentItems(arcGISFeature).await()
        } ?: return listOf()
    }

    /**
     * Each call builds a new view model, and media services are passed as factory functions so
     * they are created only when needed.
     */
    private fun createFeaturePopupAttachmentsViewModel(attachments: List<AttachmentItem>): FeaturePopupAttachmentsViewModel {
        return FeaturePopupAttachmentsViewModel(resourceProvider, attachmentService, attachments, this::createMediaService,
                this::createMediaAttachmenService, messageFactory, { attachmentsDetailContentHolder },
                this::openNonMediaAttachmentItem, createSaveAttachmentPermissionsHandler())
    }

    private fun createMediaService(showUnknownTypeMessage: (errorMessage: String) -> Unit): MediaService {
        // The attachment size message is resolved once, when the service is built, and the
        // activity is fetched lazily through the lambda.
        val mediaService = MediaService(applicationContext, resourceProvider, { activityProvider.get() }, showUnknownTypeMessage , resourceProvider.getString(R.string.attachment_size_message), videoCompressor)
        return mediaService
    }

    /**
     * New photo and video services are created on every call and set as properties before the
     * combined service is returned.
     */
    private fun createMediaAttachmenService(mediaService: MediaService): MediaAttachmentService {
        val photoAttachmentService = PhotoAttachmentService(applicationContext)
        val videoAttachmentService = VideoAttachmentService(applicationContext)

        val mediaAttachmentService = MediaAttachmentService()
        mediaAttachmentService.photoAttachmentService = photoAttachmentService
        mediaAttachmentService.videoAttachmentService = videoAttachmentService
        mediaAttachmentService.mediaService = mediaService

        return mediaAttachmentService
    }

    private fun createSaveAttachmentPermissionsHandler(): SaveAttachmentPermissionsHandler {
        return SaveAttachmentPermissionsHandler(resourceProvider, messageFactory, {
            // The activity is fetched inside the suspending block, so the permission result
            // reflects the activity present at check time.
            val activity = (activityProvider::get).toSuspend()()
            PermissionUtils.getPermissionResult(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        })
    }

    /**
     * Initiates an intent to open the attachment item if there is a helpful activity.
     */
    private fun openNonMediaAttachmentItem(attachmentItem: AttachmentItem) {
        val intent = attachmentItem.createViewIntent()

        // The check uses the application context and throws before anything is launched, so the
        // caller sees the failure at once.
        if (!applicationContext.canHandleIntent(intent)) {
            throw Exception()
        }

        // The activity is fetched on the main thread in a new coroutine, so this method returns
        // before the activity starts.
        GlobalScope.launch(Dispatchers.Main) {
            activityProvider.get().startActivity(intent)
        }
    }

    private fun handleMediaUrl(url: String) {
        GlobalScope.launch(Dispatchers.Main) {
            val activity = activityProvider.get()

            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))

            // Here the check uses the current activity inside the coroutine, and a failure is
            // reported as an interactive message instead of an exception.
            if (activity.canHandleIntent(intent))
                activity.startActivity(intent)
            else {
                // No activity can open the link, so tell the user
                messageFactory.createInteractiveMessage(R.id.error_opening_media_image_activity,
                        resourceProvider.getString(R.string.popup_media_image_command_open_link_error_no_activity, url), null,
                        listOf(MessageAction(resourceProvider.getString(R.string.ok), R.id.interactive_message_positive_action, { })))
            }
        }
    }

    private fun showFeaturePopupMediaImagesDetail(imageViewModels: List<FeaturePopupMediaImageViewModel>, initialImage: FeaturePopupMediaImageViewModel?) {
        val imagesDetailViewModel = FeaturePopupMediaImagesDetailViewModel(imageViewModels, initialImage).apply {
            // The toolbar's navigation button closes the shared content holder, which dismisses
            // the gallery.
            toolbar.navigationRunnable = Runnable {
                attachmentsDetailContentHolder.close()
            }
        }

        attachmentsDetailContentHolder.show(imagesDetailViewModel)
    }
}
