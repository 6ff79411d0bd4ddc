/*
 * Runs the screen where a user frames a map area and picks a level of detail, then produces an
 * offline map area definition. On construction a coroutine on the main dispatcher loads the map
 * and may swap in an on-device reference basemap. It then waits for the map view to bind and sets
 * up the tile count estimator, the level-of-detail list and the bookmarks and GPS tools, in that
 * order; downloading is enabled only after all of these steps. From then on, viewpoint and
 * level-of-detail changes feed the estimator. Its maximum downloadable area becomes a screen
 * rectangle, shown only when it is smaller than the view. Download raises onCompletedEvent, the
 * cancel paths raise onCanceledEvent, and dispose unhooks listeners and cancels every coroutine in
 * this scope.
 */
package com.esri.apps.mapdatatransferui

import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import androidx.databinding.Bindable
import com.esri.apps.analytics.AnalyticsManager
import com.esri.apps.androidcomponents.filecontent.isRasterTilePackage
import com.esri.apps.androidcomponents.filecontent.isVectorTilePackage
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.asal.mapping.Viewpoint
import com.esri.apps.asalquartz.MapViewInteractiveMap
import com.esri.apps.asalquartz.awaitLoad
import com.esri.apps.asalquartz.toQuartzType
import com.esri.apps.commonruntime.map.applicationProperties
import com.esri.apps.commonruntime.map.operationalRasterTileLayers
import com.esri.apps.commonruntime.map.operationalTileLayers
import com.esri.apps.commonruntime.map.rasterTileLayers
import com.esri.apps.commonruntime.map.spatialReference
import com.esri.apps.commonruntime.map.vectorTileLayers
import com.esri.apps.core.logDebug
import com.esri.apps.core.logError
import com.esri.apps.event.Event
import com.esri.apps.event.RaisableEventImpl
import com.esri.apps.event.minusAssign
import com.esri.apps.event.plusAssign
import com.esri.apps.legacy.EsriAppContextProvider
import com.esri.apps.mapdatatransfer.download.tilecounter.TileCountEstimator
import com.esri.apps.mapdatatransferui.tools.BookmarksTool
import com.esri.apps.mapdatatransferui.tools.GpsTool
import com.esri.apps.mapping.MapViewModel
import com.esri.apps.messaging.Message
import com.esri.apps.messaging.MessageAction
import com.esri.apps.messaging.MessageFactory
import com.esri.apps.mvvm.BackPressedHandler
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable
import com.esri.apps.mvvmcomponents.MenuItemViewModel
import com.esri.apps.mvvmcomponents.TextViewModel
import com.esri.apps.mvvmcomponents.ToolbarViewModel
import com.esri.apps.mvvmcomponents.bottomsheet.BottomPanelViewModel
import com.esri.apps.mvvmcomponents.bottomsheet.isExpanded
import com.esri.apps.mvvmcomponents.bottomsheet.isOpen
import com.esri.arcgisruntime.data.TileCache
import com.esri.arcgisruntime.data.VectorTileCache
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.layers.ArcGISTiledLayer
import com.esri.arcgisruntime.layers.ArcGISVectorTiledLayer
import com.esri.arcgisruntime.layers.Layer
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.Basemap
import com.esri.arcgisruntime.portal.PortalItem
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Acts as its own coroutine scope on the main dispatcher, so everything launched here touches
 * bindable properties on the main thread and is cancelled together by dispose.
 */
internal class AddOfflineMapAreaViewModel(
    private val resourceProvider: ResourceProvider,
    private val messageFactory: MessageFactory,
    /** Path of the vector tile map cache used by the tile count estimator. */
    private val vectorTileMapCachePath: String,
    private val portalItem: PortalItem,
    private val levelOfDetailPresenter: AddOfflineMapAreaCoordinator.ViewModelPresenter, // The interface is for LevelOfDetailPickerViewModel.
    internal val analytics: AddOfflineMapAreaAnalytics,
    private val locationServiceVerifier: LocationServiceVerifier
) :
    ViewModel(R.layout.add_offline_map_area_view_model),
    BackPressedHandler,
    CoroutineScope by CoroutineScope(Dispatchers.Main) {

    /** The map view model's map. */
    private val arcgisMap = ArcGISMap(portalItem)

    /**
     * isGpsVisible is derived from this field being non-null, so every assignment must notify the
     * binding.
     */
    private var gpsTool: GpsTool? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.gpsVisible)
        }
    /**
     * Assigned only in initBookmarksTool, which also adds the menu item that invokes it, so the
     * tool is never reached before it exists.
     */
    private lateinit var bookmarksTool: BookmarksTool

    /**
     * Every assignment, even of the same value, pushes the new scale to the estimator, recomputes
     * the maximum area for the visible extent and refreshes the label.
     */
    var levelOfDetail: Lod? = null
        set(value) {
            field = value
            onLevelOfDetailChanged()
        }

    /** Level of detail options. */
    private var lods: List<Lod>? = null

    /** Whether the maximum downloadable area is smaller than the visible extent. */
    private var isMaxDownloadAreaConstrained = false

    /**
     * Tracks the last extent in case it was set before the tile count estimator was initialized.
     */
    private var lastVisibleExtent: Envelope? = null

    /**
     * Last area the estimator returned. It stays null until a calculation succeeds, and then the
     * definition falls back to the visible area.
     */
    private var maxDownloadableArea: Envelope? = null

    /** Info about the on-device reference basemap, if any. */
    private var referenceBasemapInfo: ReferenceBasemapInfo? = null

    /** Cached screen center of the visible map area. */
    private var visibleAreaScreenCenter: Point? = null

    /**
     * Only the read-only side is public, so outside code can subscribe but cannot raise the event.
     */
    private val _onCompletedEvent = RaisableEventImpl<OfflineMapAreaDefinition>()
    val onCompletedEvent: Event<OfflineMapAreaDefinition> = _onCompletedEvent.readOnlyEvent

    /**
     * Raised by the toolbar close button and when the reference basemap switch returns false.
     */
    internal val _onCanceledEvent = RaisableEventImpl<Unit>()
    val onCanceledEvent: Event<Unit> = _onCanceledEvent.readOnlyEvent

    /**
     * Kept in a field so that dispose removes the same instance that createMapViewModel added.
     */
    private val mapViewpointChangedListener: (Any, Viewpoint) -> Unit = { _, _ ->
        onMapViewpointChanged()
    }

    /** Utility for getting an image of the map view. */
    private val mapViewImageExporter by lazy { MapViewImageExporter() }

    /** Utility for converting between map and screen rects. */
    private val mapToScreenConverter = MapToScreenConverter()

    /** Used to wait until the map view is bound. */
    private val mapViewBinder = MapViewBinder()

    /**
     * Subscribed in init and removed in dispose by identity. When location services are reported
     * enabled, it starts the location display and marks GPS enabled, so later GPS clicks run the
     * tool instead of asking for services again.
     */
    private val locationServicesHandler = object : (Any, Unit) -> Unit {
        override fun invoke(sender: Any, unit: Unit) {
            mapViewModel.locationDisplay.startAsync()
            isGpsEnabled = true
        }
    }

    /**
     * Changes refresh downloadLabel, which depends on this flag.
     */
    @get:Bindable
    var isLoading: Boolean by bindable(BR.loading, false) { _, _ -> onLoadingChanged() }
        private set
    /**
     * Becomes true only at the end of the init pipeline; changes refresh downloadLabel and
     * isShowLevelOfDetail.
     */
    @get:Bindable
    var isCanDownload: Boolean by bindable(BR.canDownload, false) { _, _ -> onCanDownloadChanged() }
        private set
    @get:Bindable
    var areaName: String? by bindable(BR.areaName, "")
    /**
     * Screen rectangle of the maximum downloadable area, or null when the whole visible extent can
     * be downloaded.
     */
    @get:Bindable
    var maxDownloadableRect: Rect? by bindable(BR.maxDownloadableRect, null)
        private set

    /**
     * Called by the view with measured heights; each call changes a map inset and therefore the
     * visible area center used for the rectangle.
     */
    val onToolbarHeightChanged: (Int) -> Unit = { updateTopMapInset(it) }
    val onDetailPanelHeightChanged: (Int) -> Unit = { updateBottomMapInset(it) }

    /** Bottom panel for the bookmarks tool. */
    @get:Bindable
    val bottomPanel = BottomPanelViewModel()

    /**
     * Set to true only by locationServicesHandler and never reset to false here.
     */
    @get:Bindable
    var isGpsEnabled: Boolean by bindable(BR.gpsEnabled, false)
        private set

    /**
     * Built during construction with just the close action; the bookmarks menu item is appended
     * later by initBookmarksTool.
     */
    @Bindable
    val toolbarViewModel = createToolbarViewModel()
    @Bindable
    val subtitleViewModel: ViewModel = createSubtitleViewModel()

    /** The map view is the main content of this view. */
    @Bindable
    val mapViewModel = createMapViewModel(arcgisMap)

    /**
     * Properties initialize in declaration order, so mapViewModel and the listener fields it uses
     * already exist when this block runs.
     */
    init {
        isLoading = true
        isCanDownload = false
        locationServiceVerifier.locationServicesEnabledEvent += locationServicesHandler

        launch {
            // A failed load leaves isCanDownload false, so downloadLabel shows the unable-to-load
            // text.
            if (!loadMap()) {
                isLoading = false
                return@launch
            }
            // False means the user declined to continue without a usable reference basemap, so the
            // screen is cancelled.
            if (!switchToReferenceBasemapIfNecessary()) {
                isLoading = false
                _onCanceledEvent.raise(this, Unit)
                return@launch
            }
            // The map view must be bound before work that reads the visible area or hands the map
            // view model to tools.
            mapViewBinder.awaidBind()
            // Created before initLods because assigning levelOfDetail there calls setMaxScale on
            // whatever estimator is present.
            initTileCountEstimator()
            initLods()
            initTools()
            isLoading = false
            // Flipped last; its change handler re-notifies isShowLevelOfDetail, whose value
            // depends on the basemap decision made above.
            isCanDownload = true
        }
    }

    /**
     * Loading takes precedence. For example, after a failed load isLoading is false and
     * isCanDownload is false, which selects the unable-to-load string.
     */
    @get:Bindable
    val downloadLabel: String
        get() = when {
            isLoading -> resourceProvider.getString(R.string.loading_map_label)
            isCanDownload -> resourceProvider.getString(R.string.download_area_label)
            else -> resourceProvider.getString(R.string.add_offline_area_unable_to_load_map)
        }

    /**
     * With an on-device reference basemap, only the operational raster tile layers are checked;
     * otherwise every raster tile layer of the map counts.
     */
    @get:Bindable
    val isShowLevelOfDetail
        get() = when {
            isUsingReferencedBasemap -> arcgisMap.operationalRasterTileLayers.isNotEmpty()
            else -> arcgisMap.rasterTileLayers.isNotEmpty()
        }

    @get:Bindable
    val levelOfDetailLabel
        get() = levelOfDetail?.getLabel(resourceProvider)

    @get:Bindable
    val isGpsVisible
        get() = gpsTool != null

    /**
     * Back first collapses an expanded panel, and a second press hides it. Returning false lets
     * the back press continue elsewhere.
     */
    override fun onBackPressed(): Boolean {
        return when {
            bottomPanel.isExpanded -> {
                bottomPanel.collapse()
                true
            }
            bottomPanel.isOpen -> {
                bottomPanel.hide()
                true
            }
            else -> false
        }
    }

    /**
     * Does nothing until initGpsTool has run. While GPS is not enabled, a click only requests
     * location services, and analytics is recorded only when the tool actually runs.
     */
    fun onGpsClicked() {
        val gpsTool = gpsTool ?: return

        if (!isGpsEnabled) {
            locationServiceVerifier.requestLocationServices()
            return
        }

        gpsTool()

        analytics.trackGpsToolUse()
    }

    fun onDownloadClicked() {
        // Analytics are sent before the thumbnail is taken. The definition reads the area and
        // level of detail current at the moment it is built.
        launch {
            trackOfflineLevelOfDetail(levelOfDetail)
            trackBasemapDownloaded(arcgisMap.basemap)
            // The raster LOD event is sent only when the level-of-detail picker is offered for
            // this map.
            if (isShowLevelOfDetail) trackDownloadedRasterBasemapLOD(levelOfDetail)

            val thumbnail = mapViewImageExporter.exportImage()
            val offlineMapAreaDefinition = createOfflineMapAreaDefinition(thumbnail)

            _onCompletedEvent.raise(
                this,
                offlineMapAreaDefinition
            )
        }
    }

    /**
     * Matches by exact scale against the default levels. For example, a map level whose scale
     * equals the default street level reports Street, and any other scale reports Other.
     */
    private fun trackOfflineLevelOfDetail(levelOfDetail: Lod?) {
        if (levelOfDetail == null) return

        // Match the default level of detail by scale.
        val lod = Lod.Defaults.all.firstOrNull {
            it.scale == levelOfDetail.scale
        }

        AnalyticsManager.track(
            "Offline Level of Detail",
            when (lod) {
                Lod.Defaults.room -> "Room"
                Lod.Defaults.rooms -> "Rooms"

                Lod.Defaults.smallBuilding -> "Small Building"
                Lod.Defaults.building -> "Building"
                Lod.Defaults.buildings -> "Buildings"

                Lod.Defaults.street -> "Street"
                Lod.Defaults.streets -> "Streets"
                Lod.Defaults.neighborhood -> "Neighborhood"
                Lod.Defaults.town -> "Town"

                Lod.Defaults.city -> "City"
                Lod.Defaults.cities -> "Cities"
                Lod.Defaults.metropolitanArea -> "Metropolitan Area"

                Lod.Defaults.county -> "County"
                Lod.Defaults.counties -> "Counties"
                Lod.Defaults.stateProvince -> "State/Province"
                Lod.Defaults.statesProvinces -> "States/Provinces"

                Lod.Defaults.countriesSmall -> "Countries (small)"
                Lod.Defaults.countriesBig -> "Countries (big)"
                Lod.Defaults.continent -> "Continent"
                Lod.Defaults.world -> "World"

                else -> "Other"
            }
        )
    }

    /**
     * The basemap name is matched case-insensitively against a fixed list. For example, imagery
     * hybrid reports as Imagery Hybrid, and a null basemap, a null name or an unlisted name
     * reports as Other.
     */
    private fun trackBasemapDownloaded(basemap: Basemap?) {
        val basemapList = listOf(
            "Streets",
            "Light Gray Canvas",
            "Dark Gray Canvas",
            "Terrain with Labels",
            "Navigation",
            "Imagery",
            "Imagery Hybrid",
            "Topographic"
        )

        val basemapName = basemap?.name?.let {
            basemapList.firstOrNull { basemap ->
                basemap.equals(it, ignoreCase = true)
            }
        } ?: "Other"

        AnalyticsManager.track("Basemap downloaded", basemapName)
    }

    /**
     * Nothing is tracked when there is no level of detail or it has no scale description.
     */
    private fun trackDownloadedRasterBasemapLOD(lod: Lod?) {
        if (lod == null) return

        val scaleDescription = lod.scaleDescription ?: return

        AnalyticsManager.track("Downloaded Raster Basemap LOD", scaleDescription)
    }

    /**
     * A null area name becomes an empty string. Both reference basemap values are null when no
     * on-device basemap was applied.
     */
    private fun createOfflineMapAreaDefinition(thumbnail: Bitmap): OfflineMapAreaDefinition {
        val areaName = areaName ?: ""

        // Prefers the estimator's last area even when that area contains the whole view; without
        // one, it uses the current visible area.
        val areaGeometry = maxDownloadableArea ?: mapViewModel.visibleArea.toQuartzType()
        val referenceBasemapRelativePath = referenceBasemapInfo?.directory
        val referenceBasemapFilename = referenceBasemapInfo?.filename
        return OfflineMapAreaDefinition(
            arcgisMap,
            areaName,
            areaGeometry,
            maxScale,
            thumbnail,
            referenceBasemapRelativePath,
            referenceBasemapFilename
        )
    }

    /**
     * Does nothing before initLods has set a level. lods is null when the picker is not offered,
     * so the picker then receives an empty list.
     */
    fun onLevelOfDetailClicked() {
        logDebug("onLevelOfDetailClicked:")
        val selectedLod = levelOfDetail ?: return

        val pickerViewModel = LevelOfDetailPickerViewModel(
            resourceProvider,
            lods ?: emptyList(),
            selectedLod
        )

        // Assigning levelOfDetail triggers the estimator update and label refresh before the
        // picker closes.
        pickerViewModel.onLevelOfDetailSelectedEvent += { _, lod ->
            AnalyticsManager.track("Offline", "Level of detail changed")
            levelOfDetail = lod

            dismissLodPicker()
        }

        pickerViewModel.onCanceledEvent += { _, _ ->
            dismissLodPicker()
        }

        // The presenter's close callback clears the handle, so dismissLodPicker becomes a no-op
        // once the picker is gone.
        pickerHandle = levelOfDetailPresenter.showViewModel(pickerViewModel) {
            pickerHandle = null
        }
    }

    private var pickerHandle: String? = null
    /**
     * The handle is cleared by the presenter callback, not here.
     */
    fun dismissLodPicker() {
        pickerHandle?.run { levelOfDetailPresenter.dismissViewModel(this) }
    }

    /**
     * cancel stops the init pipeline, any pending estimation job and any unfinished download
     * coroutine started in this scope.
     */
    fun dispose() {
        locationServiceVerifier.locationServicesEnabledEvent -= locationServicesHandler
        locationServiceVerifier.dispose()
        cancel()
        mapViewModel.viewpointChangedEvent -= mapViewpointChangedListener
        mapViewModel.locationDisplay.stop()
    }

    private fun onLoadingChanged() {
        notifyPropertyChanged(BR.downloadLabel)
    }

    private fun onCanDownloadChanged() {
        notifyPropertyChanged(BR.downloadLabel)
        notifyPropertyChanged(BR.showLevelOfDetail)
    }

    /**
     * An inset moves the visible area center, so the cached center is dropped and the rectangle
     * recomputed.
     */
    private fun updateTopMapInset(toolbarHeight: Int) {
        mapViewModel.setInsetTop(toolbarHeight)
        visibleAreaScreenCenter = null
        updateMaxDownloadableRect()
    }

    /** Update the bottom map inset to the height of the detail panel. */
    private fun updateBottomMapInset(detailPanelHeight: Int) {
        mapViewModel.setInsetBottom(detailPanelHeight)
        visibleAreaScreenCenter = null
        updateMaxDownloadableRect()
    }

    /**
     * The center is computed lazily and reused until an inset changes. A rectangle is produced
     * only while the estimator's area is smaller than the view.
     */
    private fun updateMaxDownloadableRect() {
        if (visibleAreaScreenCenter == null)
            visibleAreaScreenCenter = mapToScreenConverter.getVisibleAreaScreenCenter()

        if (isMaxDownloadAreaConstrained) {
            maxDownloadableRect = mapToScreenConverter.convertMapExtentToScreenRect(
                maxDownloadableArea,
                visibleAreaScreenCenter
            )
        } else {
            maxDownloadableRect = null
        }
    }

    /**
     * A new scale changes how large an area the estimator allows, so the area is recomputed for
     * the current extent.
     */
    private fun onLevelOfDetailChanged() {
        tileCountEstimator?.setMaxScale(maxScale)
        updateMaximumDownloadableAreaWithVisibleExtent()
        notifyPropertyChanged(BR.levelOfDetailLabel)
    }

    /**
     * The close icon cancels the whole screen by raising the canceled event.
     */
    private fun createToolbarViewModel(): ToolbarViewModel {

        return ToolbarViewModel(
            resourceProvider.getString(R.string.add_offline_area_title),
            R.layout.add_offline_map_area_toolbar_view_model
        ).apply {
            navigationIconId = R.drawable.close_icon_24dp
            navigationRunnable = Runnable { _onCanceledEvent.raise(this, Unit) }
        }
    }

    private fun createSubtitleViewModel(): TextViewModel {
        return TextViewModel(R.layout.add_offline_map_area_subtitle_view_model).apply {
            title = resourceProvider.getString(R.string.add_offline_area_subtitle)
        }
    }

    /**
     * The three receivers get the map view: the binder releases the init pipeline, the exporter
     * captures the thumbnail and the converter maps extents to screen coordinates.
     */
    private fun createMapViewModel(arcgisMap: ArcGISMap): MapViewModel {
        return MapViewModel(arcgisMap, MapViewInteractiveMap()).apply {
            attributionTextVisible = false
            viewpointChangedEvent += mapViewpointChangedListener
            mapViewReceivers = listOf(
                mapViewBinder,
                mapViewImageExporter,
                mapToScreenConverter
            )

            touchListener.rotateDelegate.isEnabled = false

            isMagnifierEnabled = false
        }
    }

    /** @return True on success. */
    internal suspend fun loadMap(): Boolean {
        // Any failure shows a message with a single OK action and returns false, and the caller
        // then ends loading without enabling download.
        return try {
            arcgisMap.awaitLoad()
            true
        } catch (throwable: Throwable) {
            messageFactory.createInteractiveMessage(
                R.id.add_offline_map_area_map_load_failed,
                resourceProvider.getString(R.string.add_offline_area_map_load_failed_message),
                resourceProvider.getString(R.string.add_offline_area_map_load_failed_title),
                listOf(
                    MessageAction(
                        resourceProvider.getString(R.string.ok),
                        R.id.interactive_message_positive_action,
                        {}
                    )
                )
            )
            false
        }
    }

    /**
     * Returns true to continue and false to cancel the screen. No configured reference basemap, a
     * file that is neither a raster nor a vector tile package, or a layer that fails to load all
     * keep the map's own basemap and return true.
     */
    internal suspend fun switchToReferenceBasemapIfNecessary(): Boolean {
        val referenceBasemapFilename = arcgisMap.applicationProperties
            ?.advancedOfflineOptions
            ?.offlineBasemap
            ?.referenceBasemapFilename
            ?: return true

        val basemapFile = DeviceBasemapHelper.getBasemapFile(
            EsriAppContextProvider.getContext(),
            referenceBasemapFilename
        )

        // Parent directory of the basemap file.
        val basemapFileDirectory = basemapFile?.parentFile?.absolutePath

        // A missing file or parent directory leaves the decision to the user through a prompt.
        if (basemapFile == null || basemapFileDirectory == null) {
            return promptToContinueWithoutReferenceBasemap(referenceBasemapFilename)
        }

        val basemapLayer: Layer = when {
            basemapFile.isRasterTilePackage -> ArcGISTiledLayer(TileCache(basemapFile.absolutePath))
            basemapFile.isVectorTilePackage -> ArcGISVectorTiledLayer(VectorTileCache(basemapFile.absolutePath))
            else -> return true
        }

        try {
            basemapLayer.awaitLoad()
        } catch (e: Throwable) {
            logError("switchToReferenceBasemapIfNecessary: error loading on-device basemap layer.", e)
            return true
        }

        // Compare the spatial reference of the loaded map to the basemap layer we loaded from file.
        val mapSr = arcgisMap.spatialReference
        val basemap = Basemap(basemapLayer)
        val basemapSr = basemap.spatialReference

        // A basemap without a spatial reference is treated as compatible with the map.
        return if (basemapSr == null || basemapSr == mapSr) {
            arcgisMap.basemap = basemap
            // Once set, isUsingReferencedBasemap becomes true, which changes what
            // isShowLevelOfDetail and shouldUseTileCountEstimator check.
            referenceBasemapInfo = ReferenceBasemapInfo(basemapFileDirectory, referenceBasemapFilename)
            analytics.trackReferenceBasemapAdhoc()
            true
        } else {
            promptToAlertOfIncompatibleSR(referenceBasemapFilename)
        }
    }

    internal suspend fun promptToContinueWithoutReferenceBasemap(referencedBasemapFilename: String): Boolean {
        // Suspends until the message's result callback runs and resumes with proceed. Proceed
        // becomes true only if the continue action ran; the cancel action leaves it false.
        return suspendCoroutine { cont ->
            var proceed = false

            fun promptContinueAction(): (Message) -> Unit {
                return {
                    analytics.trackReferenceBasemapNotFoundContinueAdhoc()
                    // Set before dismissing so that the result callback, passed as the last
                    // argument, resumes with true.
                    proceed = true
                    it.dismiss()
                }
            }

            fun promptContinueResult(): (Message) -> Unit {
                return {
                    cont.resume(proceed)
                }
            }

            val positiveAction = MessageAction(
                resourceProvider.getString(R.string.download_missing_referenced_basemap_continue),
                R.id.interactive_message_positive_action,
                promptContinueAction()
            )
            val negativeAction = MessageAction(
                resourceProvider.getString(R.string.download_missing_referenced_basemap_cancel),
                R.id.interactive_message_negative_action,
                {
                    analytics.trackReferenceBasemapNotFoundCancelAdhoc()
                    it.dismiss()
                }
            )
            messageFactory.createInteractiveMessage(
                R.id.message_download_missing_referenced_basemap,
                resourceProvider.getString(
                    R.string.download_missing_referenced_basemap_message_format,
                    referencedBasemapFilename
                ),
                resourceProvider.getString(R.string.download_missing_referenced_basemap_title),
                listOf(positiveAction, negativeAction),
                promptContinueResult()
            )
        }
    }

    /**
     * Alert the user that the spatial reference of the device reference basemap is incompatible
     * with the spatial reference of the source map.
     *
     * @return True to proceed, false to cancel.
     */
    internal suspend fun promptToAlertOfIncompatibleSR(referencedBasemapFilename: String): Boolean {
        // Resumes with proceed from the result callback, which is true only when the continue
        // action ran before it and false after cancel.
        return suspendCoroutine { cont ->
            var proceed = false

            fun promptContinueAction(): (Message) -> Unit {
                return {
                    analytics.trackReferenceBasemapNotFoundContinueAdhoc()
                    // Set before dismissing so that the result callback reads true.
                    proceed = true
                    it.dismiss()
                }
            }

            fun promptContinueResult(): (Message) -> Unit {
                return {
                    cont.resume(proceed)
                }
            }

            val positiveAction = MessageAction(
                resourceProvider.getString(R.string.download_incompatible_spatial_reference_referenced_basemap_continue),
                R.id.interactive_message_positive_action,
                promptContinueAction()
            )
            val negativeAction = MessageAction(
                resourceProvider.getString(R.string.download_incompatible_spatial_reference_referenced_basemap_cancel),
                R.id.interactive_message_negative_action,
                {
                    analytics.trackReferenceBasemapNotFoundCancelAdhoc()
                    it.dismiss()
                }
            )
            messageFactory.createInteractiveMessage(
                R.id.message_download_referenced_basemap_incompatible_spatial_reference,
                resourceProvider.getString(
                    R.string.download_incompatible_spatial_reference_referenced_basemap_message_format,
                    referencedBasemapFilename
                ),
                resourceProvider.getString(R.string.download_incompatible_spatial_reference_referenced_basemap_title),
                listOf(positiveAction, negativeAction),
                promptContinueResult()
            )
        }
    }

    private fun initTools() {
        initBookmarksTool()
        initGpsTool()
    }

    /**
     * The delegate routes bookmark content into the shared bottom panel. It reports no current
     * content while the panel is closed.
     */
    private fun initBookmarksTool() {
        val delegate = object : BookmarksTool.Delegate {
            override fun showInPanel(viewModel: ViewModel) {
                bottomPanel.show(viewModel)
            }

            override fun hidePanel() {
                bottomPanel.hide()
            }

            override val currentPanelContent: ViewModel?
                get() = if (bottomPanel.isOpen) bottomPanel.content else null

            override fun setViewpoint(viewpoint: com.esri.arcgisruntime.mapping.Viewpoint) {
                mapViewModel.setViewpoint(viewpoint, true)
            }
        }

        val onBookmarksShown: () -> Unit = {
            analytics.trackBookmarksToolUse()
        }
        bookmarksTool = BookmarksTool(resourceProvider, delegate, arcgisMap, onBookmarksShown)
        // Adds the bookmarks entry to the toolbar; clicking it invokes the tool.
        toolbarViewModel.menuItems += MenuItemViewModel(
            R.menu.offline_bookmarks_menu,
            R.id.offline_bookmarks_menu_item,
            Runnable { bookmarksTool() }
        )
    }

    /**
     * Creating the tool makes the GPS button visible. The request may raise the enabled event,
     * which sets isGpsEnabled through locationServicesHandler.
     */
    private fun initGpsTool() {
        gpsTool = GpsTool(mapViewModel)

        // This may toggle the isGpsEnabled value.
        locationServiceVerifier.requestLocationServices()
    }

    /**
     * Null when the estimator is not used. While it is present but not initialized, viewpoint
     * extents are stored in lastVisibleExtent instead of being estimated.
     */
    private var tileCountEstimator: TileCountEstimator? = null

    /**
     * Only the newest estimation is kept; each new request cancels the previous job.
     */
    private var tileEstimationJob: Job? = null

    /**
     * Skipped when an on-device reference basemap is used and the map has no operational tile
     * layers. The field is set before the suspending initialize, so viewpoint changes during it
     * are buffered. If initialization fails, the field keeps the estimator and later extents are
     * only stored, with no area computed.
     */
    internal suspend fun initTileCountEstimator() {
        if (!shouldUseTileCountEstimator) return
        val estimator = TileCountEstimator(vectorTileMapCachePath)
        tileCountEstimator = estimator
        if (!estimator.initialize(portalItem.portal, arcgisMap)) {
            logError("initTileCountEstimator: Failed to initialize tile count estimator!")
            return
        }
        // maxScale is still 0.0 here because initLods runs afterwards, and its assignment to
        // levelOfDetail sends the real scale.
        estimator.setMaxScale(maxScale)
        // Replays the one extent buffered while initialization was running.
        lastVisibleExtent?.run {
            updateMaximumDownloadableArea(this)
        }
        lastVisibleExtent = null
    }

    /**
     * When the picker is not offered, the level is fixed at the room default. Either assignment
     * runs onLevelOfDetailChanged.
     */
    private fun initLods() {
        if (!isShowLevelOfDetail) {
            levelOfDetail = Lod.Defaults.room
            return
        }

        lods = lodsToShow()

        // Fall back to the room level of detail when there are no levels to show.
        levelOfDetail = lods?.firstOrNull() ?: Lod.Defaults.room
    }

    /**
     * 0.0 when no level of detail has been chosen yet.
     */
    private val maxScale get() = levelOfDetail?.scale ?: 0.0

    /**
     * Whether the `TileCountEstimator` should be used: always, unless an on-device reference
     * basemap is used and the map has no operational tile layers.
     */
    private val shouldUseTileCountEstimator
        get() = when {
            isUsingReferencedBasemap -> arcgisMap.operationalTileLayers.isNotEmpty()
            else -> true
        }

    /**
     * True only after switchToReferenceBasemapIfNecessary applied an on-device basemap.
     */
    private val isUsingReferencedBasemap get() = referenceBasemapInfo != null

    /**
     * The levels of detail of the map's vector and raster tile layers, limited to the scale range
     * of those layers.
     */
    private fun lodsToShow(): List<Lod> {
        // A linked set drops equal levels while keeping the first-seen order, vector tile layers
        // first.
        val tileInfos = LinkedHashSet<Lod>()

        // Combine the vector tile layers' levels of detail.
        arcgisMap.vectorTileLayers.mapNotNull {
            it.sourceInfo
        }.forEach {
            val levelsOfDetail = it.levelsOfDetail
            if (levelsOfDetail != null) {
                tileInfos.addAll(levelsOfDetail.map { Lod(it) })
            }
        }

        // Add the raster tile layers' levels of detail.
        arcgisMap.rasterTileLayers.mapNotNull {
            it.mapServiceInfo?.tileInfo
        }.forEach {
            val levelsOfDetail = it.levelsOfDetail
            if (levelsOfDetail != null) {
                tileInfos.addAll(levelsOfDetail.map { Lod(it) })
            }
        }

        var newScheme = TilingScheme(tileInfos.toList())

        // If the levels fit within the ArcGIS Online tiling scheme, offer all default levels.
        if (newScheme.isSubsetOfOrEquivalent(TilingScheme.arcGisOnline)) {
            newScheme = TilingScheme(Lod.Defaults.all)
        }

        var minScale = 0.0
        var maxScale = Double.MAX_VALUE
        // Takes the smallest maxScale and the largest minScale over all tile layers, ignoring NaN.
        // For example, layers with maxScale 1,000 and 5,000 and minScale 50,000,000 and 0 give
        // 1,000 and 50,000,000.
        arcgisMap.vectorTileLayers.forEach {
            if (!it.maxScale.isNaN()) {
                maxScale = min(maxScale, it.maxScale)
            }
            if (!it.minScale.isNaN()) {
                minScale = max(minScale, it.minScale)
            }
        }
        arcgisMap.rasterTileLayers.forEach {
            if (!it.maxScale.isNaN()) {
                maxScale = min(maxScale, it.maxScale)
            }
            if (!it.minScale.isNaN()) {
                minScale = max(minScale, it.minScale)
            }
        }

        // The full scheme is returned only when neither bound was changed from its start value;
        // otherwise the levels are filtered by both bounds.
        return if (minScale == 0.0 && maxScale == Double.MAX_VALUE) {
            newScheme.lods
        } else {
            newScheme.getValidLevelsForScales(maxScale, minScale)
        }
    }

    /**
     * With no estimator, the call below returns at once. During initialization only the newest
     * extent is kept.
     */
    private fun onMapViewpointChanged() {
        val extent = mapViewModel.visibleArea.extent.toQuartzType()
        val tileCountEstimator = tileCountEstimator
        // Remember the extent until the estimator has been initialized.
        if (tileCountEstimator != null && !tileCountEstimator.isInitialized) {
            lastVisibleExtent = extent
            return
        }
        updateMaximumDownloadableArea(extent)
    }

    /**
     * A null result leaves the previous area and rectangle in place. The area is constrained
     * unless it equals or contains the extent; for example, a view lying wholly inside the area
     * gives a null rectangle.
     */
    private fun updateMaximumDownloadableArea(extent: Envelope) {
        val estimator = tileCountEstimator ?: return
        tileEstimationJob?.cancel()
        tileEstimationJob = launch {
            val area = estimator.calculateMaximumDownloadableArea(extent)
            if (area != null) {
                maxDownloadableArea = area
                isMaxDownloadAreaConstrained = !(extent == area || GeometryEngine.contains(area, extent))
                updateMaxDownloadableRect()
            }
        }
    }

    /**
     * Returns early while the estimator is initializing, because initTileCountEstimator replays
     * the buffered extent itself. Failures in reading the visible area are logged, not thrown.
     */
    private fun updateMaximumDownloadableAreaWithVisibleExtent() {
        val tileCountEstimator = tileCountEstimator
        if (tileCountEstimator != null && !tileCountEstimator.isInitialized) return
        try {
            updateMaximumDownloadableArea(mapViewModel.visibleArea.extent.toQuartzType())
        } catch (e: Throwable) {
            logError("updateMaximumDownloadableAreaWithVisibleExtent: failed", e)
        }
    }
}
