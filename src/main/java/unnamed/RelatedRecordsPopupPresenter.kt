/*
 * Supplies popup content for map elements. It picks a fallback symbol for non-spatial features and
 * builds a data-bound feature popup view model for features. createContentView gathers commands
 * from the optional command provider and builds a popup manager and a details view model. It then
 * passes lambdas and method references back into this presenter, so the view model can fetch
 * attachments, open links, show image dialogs, request storage access and show or hide command
 * bottom sheets. The current activity is looked up from the dependency container each time it is
 * needed rather than stored, and a flag set only during createDetailView switches the first
 * summary detail line to a related-record breadcrumb.
 */
package unnamed

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.esri.appframework.R
import com.esri.appframework.viewcontrollers.map.infopanel.ElementSummaryView
import com.esri.apps.androidattachments.data.AttachmentItem
import com.esri.apps.androidattachments.service.FeatureAttachmentService
import com.esri.apps.androidattachments.service.MediaAttachmentService
import com.esri.apps.androidattachments.service.PhotoAttachmentService
import com.esri.apps.androidattachments.service.VideoAttachmentService
import com.esri.apps.androidcomponents.system.canHandleIntent
import com.esri.apps.androidcore.permission.PermissionResult
import com.esri.apps.androidcore.permission.PermissionUtils
import com.esri.apps.androidcore.permission.PermissionsRequester
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.androidcore.resources.ResourceProviderImpl
import com.esri.apps.androidmedia.MediaService
import com.esri.apps.androidpopups.DefaultRelatedFeatureViewModelFactory
import com.esri.apps.androidpopups.FeaturePopupAttachmentsViewModel
import com.esri.apps.androidpopups.FeaturePopupDetailsViewModel
import com.esri.apps.androidpopups.FeaturePopupMediaImageViewModel
import com.esri.apps.androidpopups.FeaturePopupMediaImagesDetailViewModel
import com.esri.apps.androidpopups.FeaturePopupViewModel
import com.esri.apps.androidpopups.RelatedFeatureViewModelFactory
import com.esri.apps.androidpopups.RelatedRecordsListener
import com.esri.apps.androidpopups.RelatedRecordsPresenter
import com.esri.apps.androidpopups.SaveAttachmentPermissionsHandler
import com.esri.apps.androidpopups.databinding.FeaturePopupViewModelBinding
import com.esri.apps.commonruntime.geoelement.ElementDetailProvider
import com.esri.apps.commonruntime.relatedfeature.RelatedFeature
import com.esri.apps.commonruntime.relatedfeature.createRelatedToBreadcrumb
import com.esri.apps.legacy.DependencyContainer
import com.esri.apps.legacy.EsriAppContextProvider
import com.esri.apps.legacy.SnackbarHelper
import com.esri.apps.legacy.utils.DrawableUtils
import com.esri.apps.legacyconcurrency.await
import com.esri.apps.messaging.MessageFactory
import com.esri.apps.mvvmcomponents.command.CommandListViewModel
import com.esri.apps.mvvmcomponents.command.CommandViewModel
import com.esri.apps.mvvmcomponents.databinding.DataBindingUtils
import com.esri.apps.mvvmcomponents.scrollable.ScrollViewProvider
import com.esri.apps.mvvmcomponents.toolbar.BottomActionToolbarCoordinator
import com.esri.apps.videocompression.FfMpegVideoCompressor
import com.esri.arcgisruntime.data.ArcGISFeature
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.layers.LayerContent
import com.esri.arcgisruntime.mapping.GeoElement
import com.esri.arcgisruntime.mapping.popup.PopupDefinition
import com.esri.arcgisruntime.mapping.popup.PopupManager
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.arcgisruntime.symbology.Symbol
import com.esri.arcgisruntime.tasks.geocode.LocatorTask

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Popup detail provider that shows feature popups with their attachments, media and related records.
 */
class RelatedRecordsPopupPresenter : PopupDetailProvider, RelatedRecordsPresenter, ViewVisibilityListener {
    /**
     * Source of the current activity, the permissions requester and other services, queried at the
     * moment each one is needed.
     */
    private val dependencyContainer: DependencyContainer

    private val messageFactory: MessageFactory

    private val snackbarHelper: SnackbarHelper

    /**
     * Optional; when null, createContentView passes an empty command list to the details view
     * model.
     */
    private val elementActionDelegate: CommandProvider?

    private val elementPresenterProvider: ElementPresenterFactory?

    private var elementDetailProvider: ElementDetailProvider? = null

    /**
     * Last command bottom sheet opened by showMediaImageCommands, kept so hideMediaImageCommands
     * can dismiss it; each new sheet replaces the reference.
     */
    private var bottomSheetDialog: BottomSheetController2? = null

    /**
     * True only while createDetailView is running the superclass's detail creation;
     * isBreadcrumbDetail reads it, so bindDetailText takes the breadcrumb path only inside that
     * window.
     */
    private var useRelatedFeatureBreadcrumbAsDetail: Boolean = false

    /**
     * Id returned by DialogManager for the open media images dialog, or null when none is showing;
     * the dialog's dismiss listener sets it back to null.
     */
    private var dialogId: String? = null

    private val actionToolbarCoordinator: BottomActionToolbarCoordinator

    /**
     * Optional; when null, createDetailsViewModel builds a DefaultRelatedFeatureViewModelFactory
     * per call instead.
     */
    private val relatedFeatureViewModelFactory: RelatedFeatureViewModelFactory?

    /**
     * Create a new instance.
     *
     * @param dependencyContainer the object used to return form services
     * @param snackbarHelper for showing messages on a snackbar
     * @param messageFactory for creating user message banners
     * @param layerContent layer/table for the element being shown in a detailed view
     * @param locatorTask used for getting addresses from geocoding layer, offline or online
     */
    @JvmOverloads
    constructor(dependencyContainer: DependencyContainer,
                messageFactory: MessageFactory,
                snackbarHelper: SnackbarHelper,
                layerContent: LayerContent,
                locatorTask: LocatorTask?,
                elementActionDelegate: CommandProvider? = null,
                elementPresenterProvider: ElementPresenterFactory? = null,
                distanceUpdateRegistry: DistanceUpdateRegistry? = null,
                actionToolbarCoordinator: BottomActionToolbarCoordinator,
                relatedFeatureViewModelFactory: RelatedFeatureViewModelFactory? = null
    ) : super(layerContent, locatorTask) {
        this.dependencyContainer = dependencyContainer
        this.messageFactory = messageFactory
        this.snackbarHelper = snackbarHelper
        this.elementActionDelegate = elementActionDelegate
        // distanceUpdateRegistry is not kept in a field of this class; it is handed straight to
        // the inherited summary right detail handler setter, and may be null.
        this.setSummaryRightDetailHandler(distanceUpdateRegistry)
        this.elementPresenterProvider = elementPresenterProvider
        this.actionToolbarCoordinator = actionToolbarCoordinator
        this.relatedFeatureViewModelFactory = relatedFeatureViewModelFactory
    }

    /**
     * Create a new instance.
     *
     * @param dependencyContainer the object used to return form services
     * @param messageFactory for creating user message banners
     * @param snackbarHelper for showing messages on a snackbar
     * @param popupTitle title used in the details view
     * @param popupDefinition definition that determines what information is shown in the popup view
     * @param locatorTask used for getting addresses from geocoding layer, offline or online
     */
    @JvmOverloads
    constructor(dependencyContainer: DependencyContainer,
                messageFactory: MessageFactory,
                snackbarHelper: SnackbarHelper,
                popupTitle: String,
                popupDefinition: PopupDefinition?,
                locatorTask: LocatorTask?,
                elementActionDelegate: CommandProvider?,
                elementPresenterProvider: ElementPresenterFactory?,
                distanceUpdateRegistry: DistanceUpdateRegistry?,
                actionToolbarCoordinator: BottomActionToolbarCoordinator,
                relatedFeatureViewModelFactory: RelatedFeatureViewModelFactory?
    ) : super(popupTitle, locatorTask, popupDefinition) {
        this.dependencyContainer = dependencyContainer
        this.messageFactory = messageFactory
        this.snackbarHelper = snackbarHelper
        this.elementActionDelegate = elementActionDelegate
        this.elementPresenterProvider = elementPresenterProvider
        this.setSummaryRightDetailHandler(distanceUpdateRegistry)
        this.actionToolbarCoordinator = actionToolbarCoordinator
        this.relatedFeatureViewModelFactory = relatedFeatureViewModelFactory
    }

    /**
     * Sets the object which provides details text for elements.
     *
     * @param elementDetailProvider provides details text for elements
     */
    fun setElementDetailProvider(elementDetailProvider: ElementDetailProvider?) {
        this.elementDetailProvider = elementDetailProvider
    }

    /**
     * Used only when the superclass yields no symbol. A feature whose table has no geometry gets
     * the related-record link icon, tinted with the link color, rasterised to a bitmap and wrapped
     * in a PictureMarkerSymbol; every other element, or a missing current activity, gives null.
     */
    override fun getSymbol(element: GeoElement): Symbol? {
        val baseSymbol = super.getSymbol(element)
        if (baseSymbol != null) {
            return baseSymbol
        }

        if (element is Feature) {
            val table = element.getFeatureTable()
            if (table != null && !table.hasGeometry()) {
                // Drawable and color resources are resolved against the current activity, so
                // without one no fallback symbol can be built.
                val context = dependencyContainer.getCurrentActivity() ?: return null
                val drawable = ContextCompat.getDrawable(context, R.drawable.related_record_link_white_24dp)
                val color = ContextCompat.getColor(context, R.color.link)
                val tintedDrawable = DrawableUtils.tintWrapped(drawable, color)
                val bitmap = DrawableUtils.createBitmapFromDrawable(tintedDrawable)
                return PictureMarkerSymbol(BitmapDrawable(bitmap))
            }
        }
        return null
    }

    override fun createDetailView(inflater: LayoutInflater?, parent: ViewGroup?, element: GeoElement?, relatedFeature: RelatedFeature?): View {
        // The flag brackets the superclass call so breadcrumb text is used only for this detail
        // view; resetting it afterwards keeps summaries built by other paths on the default detail
        // text.
        useRelatedFeatureBreadcrumbAsDetail = true
        val detailView = super.createDetailView(inflater, parent, element, relatedFeature)
        useRelatedFeatureBreadcrumbAsDetail = false
        return detailView
    }

    override fun createContentView(inflater: LayoutInflater?, parent: ViewGroup?, geoElement: GeoElement?, relatedFeature: RelatedFeature?): View? {
        // A null inflater throws IllegalStateException, because the context for resources and data
        // binding comes from the inflater.
        val context = (inflater?.context ?: throw IllegalStateException("No layout inflater/context"))
        val resourceProvider = ResourceProviderImpl { context }

        // Commands are requested only when there is an element and a delegate. For a related
        // record, the element is wrapped in a RelatedFeature built from the feature and its
        // relation, so the delegate sees the relationship; that cast requires the element to be a
        // Feature whenever relatedFeature is given.
        val commands: List<CommandViewModel> = if (geoElement != null) {
            elementActionDelegate?.let { delegate ->
                val element: GeoElement = if (relatedFeature != null) {
                    RelatedFeature(geoElement as Feature, relatedFeature, null, resourceProvider)
                } else {
                    geoElement
                }
                delegate.getCommands(this, element)
            } ?: emptyList()
        } else {
            emptyList()
        }

        // One attachment service, built on the application-wide context, is shared by the fetch
        // lambda and every attachments view model created for this popup.
        val attachmentService = FeatureAttachmentService(EsriAppContextProvider.getContext())

        val feature = geoElement as? Feature

        // Elements that are not Features get no content view, although commands were already
        // computed above.
        return if (feature == null) {
            // Not supported for non-feature popup
            null
        } else {
            val popupManager = createPopupManager(context, geoElement)
            val detailsViewModel = createDetailsViewModel(resourceProvider, feature, popupManager, relatedFeature, commands)

            // The view model receives callbacks rather than services: it calls back here to fetch
            // and wrap attachments, open URLs, show the image detail dialog and show or hide the
            // image command sheet. The two layout ids are used for the chart and image media
            // items.
            DataBindingUtils.createView(context, parent, FeaturePopupViewModel(
                    resourceProvider,
                    popupManager,
                    detailsViewModel,
                    { arcGISFeature: ArcGISFeature -> fetchAttachments(attachmentService, arcGISFeature) },
                    { attachmentItems: List<AttachmentItem> -> createAttachmentsViewModel(resourceProvider, attachmentService, attachmentItems) },
                    this::handleUrl,
                    this::showFeaturePopupMediaImagesDetail,
                    this::showMediaImageCommands,
                    this::hideMediaImageCommands,
                    R.layout.sliding_up_panel_feature_popup_media_chart_view_model,
                    R.layout.sliding_up_panel_feature_popup_media_image_view_model
            ))
        }
    }

    fun createDetailsViewModel(resourceProvider: ResourceProvider, feature: Feature, popupManager: PopupManager?, relatedFeature: RelatedFeature?, commands: List<CommandViewModel>): FeaturePopupDetailsViewModel {

        // With no injected factory, the default one builds related-record summaries through
        // createElementPresenterSummaryViewModel, so those summaries depend on
        // elementPresenterProvider.
        val factory = this.relatedFeatureViewModelFactory
                ?: DefaultRelatedFeatureViewModelFactory(resourceProvider, this::createElementPresenterSummaryViewModel)

        return FeaturePopupDetailsViewModel(
                feature,
                popupManager,
                relatedFeature,
                commands,
                resourceProvider,
                factory,
                actionToolbarCoordinator,
                layoutId = R.layout.sliding_up_panel_feature_popup_details_view_model)
    }

    /**
     * Creates a summary view model for the first of the given features, using a presenter from the element presenter provider.
     *
     * @param features Features whose summary we want to show; only the first one is used
     * @param relatedFeature Information about the feature to which these features are related
     * @param onClick Invoked when the summary is clicked
     * @return Summary view model, or null if no presenter is available
     */
    private fun createElementPresenterSummaryViewModel(features: List<Feature>, relatedFeature: RelatedFeature, onClick: () -> Unit): PopupElementSummaryViewModel? {
        // Indexing the first element throws IndexOutOfBoundsException on an empty list, so callers
        // must pass at least one feature.
        val feature = features[0]
        // Null when no presenter factory was supplied or it has no presenter for this feature's
        // table; the caller then gets no summary view model.
        val provider = elementPresenterProvider ?: return null
        val presenter = provider.createElementPresenter(feature.featureTable) ?: return null
        return PopupElementSummaryViewModel(presenter, feature, relatedFeature, { onClick() })
    }

    private suspend fun fetchAttachments(service: FeatureAttachmentService, feature: ArcGISFeature): List<AttachmentItem> {
        // Suspends until the service's asynchronous result completes, through the await extension,
        // and returns the attachment items it produced.
        return service.fetchAttachmentItems(feature).await()
    }

    private fun createAttachmentsViewModel(resourceProvider: ResourceProvider, attachmentService: FeatureAttachmentService, attachments: List<AttachmentItem>): FeaturePopupAttachmentsViewModel {
        // Each call of this factory builds a new MediaService bound to the refresh callback the
        // attachments view model supplies.
        val mediaServiceFactory = { refreshRunnable: (String) -> Unit -> createMediaService(resourceProvider, refreshRunnable) }

        // The detail dialog lambda builds a new AttachmentDetailDialog on each call, and the final
        // lambda routes a file name through requestPermission, which shows the rename dialog.
        return FeaturePopupAttachmentsViewModel(
                resourceProvider,
                attachmentService,
                attachments,
                mediaServiceFactory,
                this::createMediaAttachmenService,
                messageFactory,
                { AttachmentDetailDialog(dependencyContainer, snackbarHelper) },
                AttachmentItemIntentLauncher(dependencyContainer),
                createSaveAttachmentPermissionsHandler(resourceProvider),
                { filename -> requestPermission(filename) })
    }

    private fun createMediaService(resourceProvider: ResourceProvider, refreshRunnable: (String) -> Unit): MediaService {
        // MediaService gets the application context of the current activity plus a provider
        // lambda, so later activity lookups see whichever activity is current at that time.
        val context = dependencyContainer.getCurrentActivity().applicationContext
        return MediaService(
                context,
                resourceProvider,
                { dependencyContainer.getCurrentActivity() },
                refreshRunnable,
                resourceProvider.getString(com.esri.apps.androidpopups.R.string.attachment_size_message),
                FfMpegVideoCompressor(dependencyContainer.getCurrentActivity().applicationContext),
                dependencyContainer.get(PermissionsRequester::class.java))
    }

    private fun createMediaAttachmenService(mediaService: MediaService): MediaAttachmentService {
        // Photo and video services are created with the application context, and the given media
        // service is attached to the same wrapper.
        val svc = MediaAttachmentService()
        val context: Context = dependencyContainer.getCurrentActivity().applicationContext
        svc.photoAttachmentService = PhotoAttachmentService(context)
        svc.videoAttachmentService = VideoAttachmentService(context)
        svc.mediaService = mediaService
        return svc
    }

    private fun createSaveAttachmentPermissionsHandler(resourceProvider: ResourceProvider): SaveAttachmentPermissionsHandler {
        // The handler gets two callbacks: a synchronous WRITE_EXTERNAL_STORAGE status check
        // against the current activity, and the suspending check-and-request below.
        return SaveAttachmentPermissionsHandler(
                resourceProvider,
                messageFactory,
                { PermissionUtils.getPermissionResult(dependencyContainer.getCurrentActivity(), WRITE_EXTERNAL_STORAGE) },
                { checkAndRequestPermission(WRITE_EXTERNAL_STORAGE) })
    }

    private suspend fun requestPermission(filename: String?): String? {
        // Suspends until the rename dialog completes for the given file name and returns what that
        // dialog yields; the activity is supplied lazily through a lambda.
        return RenameDialog.showRenameDialog(filename, { dependencyContainer.getCurrentActivity() })
    }

    private suspend fun checkAndRequestPermission(permission: String): Boolean {

        // With no PermissionsRequester registered the request ends as false and no prompt is
        // shown.
        val permissionsRequester = dependencyContainer.get(PermissionsRequester::class.java) ?: return false

        // A DENIED_NO_ASK status ends the request as false after showing the settings snackbar,
        // instead of calling requestPermissions.
        if (!checkPermissionResult(permission, permissionsRequester)) {
            showPermissionSettingsMessage(permission)
            return false
        }

        // Grant resumes with true and denial with false; the requester must invoke exactly one
        // callback once, since resuming the same continuation twice throws IllegalStateException.
        return suspendCoroutine { cont ->
            permissionsRequester.requestPermissions(permission, { cont.resume(true) }, { cont.resume(false) })
        }
    }

    private suspend fun checkPermissionResult(permission: String, permissionsRequester: PermissionsRequester): Boolean {
        // Turns the callback result into a suspended Boolean: every status except DENIED_NO_ASK
        // gives true.
        return suspendCoroutine { cont ->
            permissionsRequester.getPermissionResult(permission) { permResult -> cont.resume(permResult != PermissionResult.DENIED_NO_ASK) }
        }
    }

    private fun showPermissionSettingsMessage(permission: String) {
        // Only the storage permission has a settings message; for any other permission nothing is
        // shown.
        if (permission == WRITE_EXTERNAL_STORAGE) {
            SettingsSnackbars.createAppSettingsSnackbar(
                    dependencyContainer.getCurrentActivity(),
                    snackbarHelper,
                    0,
                    R.string.attachment_permission_go_to_settings_message_storage).show()
        }
    }

    private fun handleUrl(url: String) {
        // With no current activity the link is only logged as an error, and nothing is shown to
        // the user.
        val activity = dependencyContainer.getCurrentActivity()

        if (activity == null)
            Log.e(FeaturePopupViewModel.TAG, "openLink: current activity is null!")
        else
            activity.also { activity ->
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))

                // When no installed app handles ACTION_VIEW for the URL, an alert with the URL in
                // its message is shown in place of starting an activity.
                if (activity.canHandleIntent(intent)) {
                    activity.startActivity(intent)
                } else {
                    AlertDialog.Builder(activity)
                            .setTitle(R.string.eaf_popup_media_image_command_open_link_error_title)
                            .setMessage(EsriAppContextProvider.getContext()!!.getString(R.string.popup_media_image_command_open_link_error_no_activity, url))
                            .setPositiveButton(R.string.eaf_ok, null).show()
                }
            }
    }

    private fun showFeaturePopupMediaImagesDetail(items: List<FeaturePopupMediaImageViewModel>, selectedItem: FeaturePopupMediaImageViewModel?) {
        // The images are shown in a non-fullscreen dialog through DialogManager. The toolbar's
        // navigation button dismisses that dialog by the stored id, and does nothing once the
        // dismiss listener has cleared the id.
        val dialogManager = DialogManager(dependencyContainer)
        val vm = FeaturePopupMediaImagesDetailViewModel(items, selectedItem)
        vm.toolbar.setNavigationRunnable(Runnable {
            if (dialogId != null)
                dialogManager.dismiss(dialogId!!)
        })

        dialogId = dialogManager.createBuilder(vm)
                .setFullScreen(false)
                .setDismissListener(DialogInterface.OnDismissListener { dialogId = null })
                .show()
    }

    private fun showMediaImageCommands(listViewModel: CommandListViewModel) {
        // The sheet lists the commands for the current media image; it is stored after showing so
        // hideMediaImageCommands can reach it.
        val bottomSheet = BottomSheetController2(
                dependencyContainer,
                listViewModel
        )
        bottomSheet.show()
        bottomSheetDialog = bottomSheet
    }

    private fun hideMediaImageCommands() {
        // Does nothing when no sheet has been shown; the stored reference is kept after
        // dismissing.
        bottomSheetDialog?.dismiss()
    }

    /**
     * Only views whose binding is a FeaturePopupViewModelBinding, as created by createContentView,
     * expose their view model's scroll provider; any other view, or a null view, gives null.
     */
    override fun getScrollViewProvider(view: View?): ScrollViewProvider? {
        return if (view != null)
            when (DataBindingUtil.findBinding<ViewDataBinding>(view)) {
                is FeaturePopupViewModelBinding -> (DataBindingUtil.findBinding<ViewDataBinding>(view) as FeaturePopupViewModelBinding).viewModel?.scrollViewProvider
                else -> null
            }
        else
            null
    }

    override fun getSummaryText(popupDetailContext: Context?, geoElement: GeoElement?, relatedFeature: RelatedFeature?): String? {
        // Summary text comes only from elementDetailProvider: null with no provider or no element,
        // and the context and relatedFeature arguments are not consulted.
        return if (geoElement != null)
            this.elementDetailProvider?.detailForElement(geoElement)
        else
            null
    }

    override fun bindDetailText(summaryView: ElementSummaryView?, geoElement: GeoElement?, relatedFeature: RelatedFeature?) {
        // The first detail line shows the related-record breadcrumb only when isBreadcrumbDetail
        // holds and the view, its context, the related feature and the breadcrumb all exist. Start
        // ellipsizing keeps the end of a long breadcrumb visible. Every other case falls through
        // to the superclass binding.
        if (isBreadcrumbDetail(geoElement) && summaryView != null) {
            val context = summaryView.context

            if (context != null && relatedFeature != null) {
                val breadcrumb = relatedFeature.createRelatedToBreadcrumb(
                    ResourceProviderImpl { context }
                )

                if (breadcrumb != null) {
                    summaryView.detail1TextView.text = breadcrumb
                    summaryView.detail1TextView.ellipsize = TextUtils.TruncateAt.START
                    return
                }
            }
        }

        super.bindDetailText(summaryView, geoElement, relatedFeature)
    }

    private fun isBreadcrumbDetail(geoElement: GeoElement?): Boolean {
        // The test matches getSymbol's non-spatial check: a feature whose table has no geometry. A
        // feature with no table, or any call outside createDetailView, gives false.
        if (useRelatedFeatureBreadcrumbAsDetail) {
            if (geoElement is Feature) {
                val table = geoElement.featureTable
                return table != null && !table.hasGeometry()
            }
        }
        return false
    }

    override fun resetView(detailContentView: View) {
        // Only views with a FeaturePopupViewModelBinding are reset, through their view model;
        // other views are left unchanged.
        val binding = DataBindingUtil.findBinding<ViewDataBinding>(detailContentView)
        when (binding) {
            is FeaturePopupViewModelBinding -> (binding as FeaturePopupViewModelBinding).viewModel?.reset()
        }
    }

    override fun setViewVisibility(detailContentView: View, visible: Boolean) {
        // The visibility flag is stored as the view model's fullscreen state; views with any other
        // binding are ignored.
        val binding = DataBindingUtil.findBinding<ViewDataBinding>(detailContentView)
        when (binding) {
            is FeaturePopupViewModelBinding -> (binding as FeaturePopupViewModelBinding).viewModel?.isFullscreen = visible
        }
    }

    override fun attachListener(detailContentView: View, listener: RelatedRecordsListener) {
        // No listener is attached when the view has no binding or its view model is null.
        val binding: FeaturePopupViewModelBinding? = DataBindingUtil.findBinding<FeaturePopupViewModelBinding>(detailContentView)
        binding?.viewModel?.relatedRecordsListener = listener
    }
}
