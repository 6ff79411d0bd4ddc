/*
 * Builds the state behind a tabbed feature popup. It always has a details tab, adds a media tab
 * when the popup manager shows image or chart media, and appends an attachments tab once a
 * background fetch returns items. The bindable loading flag combines the attachment fetch with the
 * details model's own loading. Tapping a media image either opens the image gallery at once or
 * first offers a command list when the image has a link. Selecting a tab writes that tab's scroll
 * view id into the scroll view provider, which is shared with the media view model.
 */
package com.esri.apps.androidpopups

import androidx.databinding.Bindable
import androidx.databinding.Observable
import com.esri.apps.androidattachments.data.AttachmentItem
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable
import com.esri.apps.mvvmcomponents.command.CommandListViewModel
import com.esri.apps.mvvmcomponents.command.CommandViewModel
import com.esri.apps.mvvmcomponents.scrollable.ScrollViewIdSupplier
import com.esri.apps.mvvmcomponents.scrollable.ScrollViewProvider
import com.esri.arcgisruntime.data.ArcGISFeature
import com.esri.arcgisruntime.mapping.popup.PopupManager
import com.esri.arcgisruntime.mapping.popup.PopupMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The callbacks carry data access and navigation, and the optional layout ids are passed on to the
 * media item view models.
 */
class FeaturePopupViewModel(
    private val resourceProvider: ResourceProvider,
    private val popupManager: PopupManager?,
    val detailsViewModel: FeaturePopupDetailsViewModel,
    internal val fetchAttachments: suspend (feature: ArcGISFeature) -> List<AttachmentItem>,
    internal val getFeaturePopupAttachmentsViewModel: (attachmentItems: List<AttachmentItem>) -> FeaturePopupAttachmentsViewModel,
    private val handleUrl: (uri: String) -> Unit,
    private val showFeaturePopupMediaImagesDetail: (
        items: List<FeaturePopupMediaImageViewModel>,
        selectedItem: FeaturePopupMediaImageViewModel?
    ) -> Unit,
    private val showMediaImageCommands: (commands: CommandListViewModel) -> Unit,
    private val hideMediaImageCommands: () -> Unit,
    private val mediaChartLayoutId: Int? = null,
    private val mediaImageLayoutId: Int? = null
) : ViewModel(R.layout.feature_popup_view_model) {

    internal var attachmentsViewModel: FeaturePopupAttachmentsViewModel? = null
    /**
     * True from the start of the attachment fetch until its result is handled on the main thread;
     * it is changed through setLoadingAttachments so that bindings are notified.
     */
    private var loadingAttachments = false
    internal var mediaViewModel: FeaturePopupMediaViewModel? = null

    @get:Bindable
    var tabs by bindable<List<ViewModel>?>(BR.tabs, null)
        internal set

    val scrollViewProvider = ScrollViewProvider()

    @get:Bindable
    var isFullscreen by bindable(BR.fullscreen, true) { _, enableSideSwipe ->
        mediaViewModel?.enableSideSwipe = enableSideSwipe
    }

    init {
        // This call must come before tabs is assigned because it sets mediaViewModel; otherwise
        // listOfNotNull would leave out the media tab.
        initMediaElements()
        tabs = listOfNotNull(detailsViewModel, mediaViewModel)
        if (popupManager?.popup?.popupDefinition?.isShowAttachments == true) {
            initAttachments()
        }
        // Any property change on the details model re-notifies loading, because loading reads
        // detailsViewModel.loading and has no notification of its own.
        detailsViewModel.addOnPropertyChangedCallback(object :
            Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                this@FeaturePopupViewModel.notifyPropertyChanged(BR.loading)
            }
        })
    }

    internal fun setLoadingAttachments(value: Boolean) {
        loadingAttachments = value
        notifyPropertyChanged(BR.loading)
    }

    @get:Bindable
    val loading: Boolean
        get() = loadingAttachments || detailsViewModel.loading

    var relatedRecordsListener: RelatedRecordsListener?
        get() = detailsViewModel.relatedRecordsListener
        set(value) {
            detailsViewModel.relatedRecordsListener = value
        }

    fun reset() {
        detailsViewModel.reset()
        attachmentsViewModel?.reset()
        mediaViewModel?.reset()
    }

    private fun initMediaElements() {
        // Returns when the manager is null or media is hidden; after this check, popupManager is
        // smart-cast to non-null for the code below.
        if (popupManager?.isShowMedia != true) {
            return
        }

        val mediaElements = popupManager.popup?.popupDefinition?.media
            ?.mapNotNull {
                when (it.type) {
                    PopupMedia.Type.IMAGE -> FeaturePopupMediaImageViewModel(
                        popupMedia = it,
                        popupManager = popupManager,
                        openImage = this::onMediaImageClicked,
                        layoutId = mediaImageLayoutId
                    )
                    PopupMedia.Type.BAR_CHART, PopupMedia.Type.COLUMN_CHART, PopupMedia.Type.LINE_CHART, PopupMedia.Type.PIE_CHART -> FeaturePopupMediaChartViewModel(
                        popupMedia = it,
                        popupManager = popupManager,
                        layoutId = mediaChartLayoutId
                    )
                    else -> null
                }
            } ?: emptyList()
        // An empty list leaves mediaViewModel null, so no media tab is shown.
        if (mediaElements.any()) {
            mediaViewModel = FeaturePopupMediaViewModel(mediaElements, scrollViewProvider).apply {
                enableSideSwipe = isFullscreen
            }
        }
    }

    /**
     * Returns the launched job, or null when the geo element is not an ArcGISFeature whose table
     * has attachments.
     */
    private fun initAttachments(): Job? {
        return popupManager?.popup?.geoElement?.let {
            if (it is ArcGISFeature &&
                it.featureTable?.hasAttachments() == true
            ) {
                // Set before the launch so that loading reads true for the whole time the fetch
                // runs.
                setLoadingAttachments(true)
                GlobalScope.launch(Dispatchers.IO) {
                    val attachments = fetchAttachments(it)
                    // Tabs and loading state are bound to the UI, so update them on the main thread
                    withContext(Dispatchers.Main) {
                        if (attachments.any()) {
                            val viewModel = getFeaturePopupAttachmentsViewModel(attachments)
                            attachmentsViewModel = viewModel
                            // A new list is assigned rather than the old one changed, so the
                            // bindable setter fires and the attachments tab appears last.
                            tabs = tabs.orEmpty() + viewModel
                        }
                        // Cleared even when the fetch returned nothing, in which case no
                        // attachments tab is added.
                        setLoadingAttachments(false)
                    }
                }
            } else null
        }
    }

    internal fun onMediaImageClicked(mediaImage: FeaturePopupMediaImageViewModel) {
        // A null or empty link falls through to openImage; a non-empty link shows two commands,
        // and each one hides the command list before it acts.
        mediaImage.linkUrl?.let { linkUrl ->
            if (linkUrl.isNotEmpty()) {
                showMediaImageCommands(
                    CommandListViewModel(
                        listOf(
                            CommandViewModel(
                                title = resourceProvider.getString(R.string.popup_media_image_command_open_link_title),
                                action = {
                                    hideMediaImageCommands()
                                    handleUrl(linkUrl)
                                },
                                iconDrawableResId = R.drawable.open_in_new_black_24dp
                            ),
                            CommandViewModel(
                                title = resourceProvider.getString(R.string.popup_media_image_command_open_image_title),
                                action = {
                                    hideMediaImageCommands()
                                    openImage(mediaImage)
                                },
                                iconDrawableResId = R.drawable.image_black_24dp
                            )
                        )
                    )
                )
                return
            }
        }
        openImage(mediaImage)
    }

    private fun openImage(mediaImage: FeaturePopupMediaImageViewModel) {
        // Every image in the media tab is rebuilt with the detail layout, and the copy of the
        // clicked item is found by identity; if the clicked item is not in the list, mediaToOpen
        // stays null.
        var mediaToOpen: FeaturePopupMediaImageViewModel? = null
        showFeaturePopupMediaImagesDetail(
            mediaViewModel!!.popupMediaList
                .filterIsInstance<FeaturePopupMediaImageViewModel>()
                .map {
                    FeaturePopupMediaImageViewModel(
                        popupMedia = it.popupMedia,
                        popupManager = it.popupManager,
                        layoutId = R.layout.feature_popup_media_image_detail_view_model
                    ).also { newModel ->
                        if (it === mediaImage) mediaToOpen = newModel
                    }
                },
            mediaToOpen
        )
    }

    /**
     * Maps each tab model to its title string, and gives null for any other type.
     */
    val titleDelegate: (ViewModel) -> String? = { viewModel ->
        when (viewModel) {
            is FeaturePopupDetailsViewModel -> resourceProvider.getString(R.string.popup_details_title)
            is FeaturePopupMediaViewModel -> resourceProvider.getString(R.string.popup_media_title)
            is FeaturePopupAttachmentsViewModel -> resourceProvider.getString(R.string.popup_attachment_title)
            else -> null
        }
    }

    /**
     * The index is looked up in tabs; a tab that is not a ScrollViewIdSupplier sets the id to 0,
     * and an index with no tab leaves the id unchanged.
     */
    val tabSelectedListener: (Int) -> Unit = {
        tabs?.get(it)?.let { tab ->
            scrollViewProvider.scrollViewId = if (tab is ScrollViewIdSupplier) {
                tab.scrollViewId
            } else 0
        }
    }

    companion object {
        val TAG: String = "FeaturePopupViewModel"
    }
}
