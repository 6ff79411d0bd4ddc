/*
 * Decides what the map panel shows for a selection and how it enters the panel's navigation stack.
 * showContent and showContentClearingHistory take an InfoPanelContent, and showElementList turns
 * it into either a single-element detail view controller or a list view controller. showWithOption
 * then sets it as root, pushes it or replaces the top of mapViewController.mapPanel, according to
 * ShowOption. Selection state, zooming and the caller's onShown are bundled into a Runnable and
 * handed to that panel call as its callback. Tapping a list entry leads to showElement, and a
 * related-records link goes through mapViewController.presentSelectionWithMode, with presenters
 * looked up or built by the inner RelatedRecordsHandler.
 */
package unnamed

import com.esri.appframework.R
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.androidpopups.RelatedRecordsListener
import com.esri.apps.commoncomponents.ActivateListener
import com.esri.apps.commonruntime.feature.title
import com.esri.apps.commonruntime.relatedfeature.RelatedFeature
import com.esri.apps.core.logDebug
import com.esri.apps.legacy.DependencyContainer
import com.esri.apps.legacy.views.ToolbarContainerView
import com.esri.apps.messaging.MessageAction
import com.esri.apps.messaging.MessageFactory
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvmcomponents.SimpleListItemViewModel
import com.esri.apps.mvvmcomponents.TextViewModel
import com.esri.apps.viewcontrollers.ViewController
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.data.FeatureTable
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.mapping.GeoElement

/**
 * Holds no selection or panel state of its own; the selected element, the map panel and the
 * dependency container are all read from mapViewController on each call.
 */
class InfoPanelManager(
    private val resourceProvider: ResourceProvider,
    private val messageFactory: MessageFactory,
    private val mapViewController: MapViewController
) {
    /**
     * Maps one-to-one onto the panel calls in showWithOption: CLEAR_HISTORY uses setRoot,
     * ADD_TO_HISTORY uses pushContent and REPLACE_CURRENT uses replaceTop.
     */
    enum class ShowOption {
        CLEAR_HISTORY,
        ADD_TO_HISTORY,
        REPLACE_CURRENT
    }

    /**
     * Shows the first section of [content] in the info panel, or clears the map selection
     * if there is nothing to show.
     */
    fun showContent(
        content: InfoPanelContent,
        shouldSelectElement: Boolean,
        zoomToElement: Boolean,
        showOption: ShowOption,
        clearSelection: Boolean,
        forceList: Boolean,
        onShown: (() -> Unit)?
    ) {
        val firstSection = content.sections.firstOrNull()
        // With no sections, the map selection is cleared and nothing is shown, so onShown is never
        // invoked.
        if (firstSection == null) {
            mapViewController.clearMapSelection()
            return
        }
        val selectedPresenter = firstSection.presenter
        val selectedElement = firstSection.elements.firstOrNull()
        // A first section with no elements is handled like empty content: the selection is cleared
        // and onShown is not run.
        if (selectedElement == null) {
            mapViewController.clearMapSelection()
            return
        }
        if (clearSelection) {
            mapViewController.clearSelection()
        }
        // This is the element highlighted if a list is shown; when the caller does not want a new
        // selection, null leaves the list without a highlight.
        val gotElement = if (shouldSelectElement) selectedElement else null
        // Built before anything is shown, so with shouldSelectElement false it captures
        // mapViewController.selectedElement as it stands now, before the panel changes.
        val displayRunnable = createSelectionRunnable(
            shouldSelectElement,
            selectedElement,
            selectedPresenter,
            zoomToElement,
            onShown
        )
        showElementList(
            content,
            gotElement,
            showOption,
            displayRunnable,
            forceList
        )
    }

    fun showContentClearingHistory(
        content: InfoPanelContent,
        selectedElementEntry: InfoPanelContent.ElementEntry?
    ) {
        // Unlike showElementList, which only returns on empty content, this path also clears the
        // map selection.
        if (content.isEmpty) {
            mapViewController.clearMapSelection()
            return
        }
        // No callback is passed, so no selection state, zoom or onShown runs; the given entry's
        // element is only used to highlight a row if a list is shown.
        showElementList(content, selectedElementEntry?.element, ShowOption.CLEAR_HISTORY, null, false)
    }

    /**
     * Creates a Runnable containing popup state to be applied to the [MapViewController] selected popup element.
     *
     * @param shouldSelectElement True to select a new entry for [originalElement], false to keep the current selection
     * @param originalElement The element to select and to zoom to
     * @param selectedPresenter The presenter of [originalElement]
     * @param zoomToElement True if [MapViewController.setViewpointToElement] should be called
     * @return A new Runnable
     */
    private fun createSelectionRunnable(
        shouldSelectElement: Boolean,
        originalElement: GeoElement,
        selectedPresenter: ElementPresenter,
        zoomToElement: Boolean,
        onShown: (() -> Unit)?
    ): Runnable {
        // Either a fresh entry for the element, or whatever the map has selected at creation time,
        // which the Runnable then re-applies unchanged.
        val selectedElement = if (shouldSelectElement) InfoPanelContent.ElementEntry(
            selectedPresenter,
            originalElement
        ) else mapViewController.selectedElement
        // Order matters: the selection state is set first, then the zoom uses the same element and
        // presenter, and the caller's onShown runs last.
        return Runnable {
            mapViewController.setSelectedElementState(selectedElement)
            if (zoomToElement) {
                mapViewController.setViewpointToElement(originalElement, selectedPresenter)
            }
            onShown?.invoke()
        }
    }

    /**
     * Displays an [InfoPanelContent] in the map panel if it has at least one element.
     *
     * @param content The [InfoPanelContent] to display; if it has exactly one element and [forceList] is False, a details view is displayed, else a list
     * @param selectedElement The [GeoElement] to select in the list view, if not null
     * @param showOption A [ShowOption] indicating how to display the content
     * @param callback The callback to execute after displaying the content
     * @param forceList If true, a details view will not be displayed even if the content [InfoPanelContent.elementCount] is 1
     */
    private fun showElementList(
        content: InfoPanelContent,
        selectedElement: GeoElement?,
        showOption: ShowOption,
        callback: Runnable?,
        forceList: Boolean
    ) {
        // Without any element entry nothing is shown and the callback is dropped, so any selection
        // or onShown it carries never runs.
        val elementEntry = content.elementEntries.firstOrNull() ?: return
        val firstPresenter = elementEntry.presenter
        val firstElement = elementEntry.element
        val viewController: ViewController
        // Example: elementCount 1 with forceList false gives a detail view, elementCount 1 with
        // forceList true gives a one-row list, and elementCount 3 always gives a list.
        if (content.elementCount == 1 && !forceList) {
            viewController = createDetailViewController(
                firstPresenter,
                firstElement,
                content.relatedFeature
            )
        } else {
            // The title is built each time getViewModel is called, reading elementCount at that
            // moment; with 3 elements the plural format receives 3 both as the quantity and as the
            // format argument.
            val viewModelProvider: InfoPanelContent.TitleViewModelProvider = object : InfoPanelContent.TitleViewModelProvider {
                override fun getViewModel(): ViewModel {
                        val numElements = content.elementCount
                        val viewModel = TextViewModel(
                            R.layout.eaf_info_panel_title_view_model
                        )
                        viewModel.title =
                            resourceProvider.getQuantityString(
                                R.plurals.eaf_info_panel_list_title_format,
                                numElements,
                                numElements
                            )
                        return viewModel
                    }
            }
            content.setTitleViewModelProvider(viewModelProvider)
            // forceList is passed on, so the list controller also knows a single element was
            // forced into list form.
            val listViewController = InfoPanelListViewController(content, forceList)
            // The list receives the map's dependency container as is, while the detail view in
            // createDetailViewController gets one without ToolbarContainerView.
            listViewController.setDependencyContainer(
                mapViewController.dependencyContainer
            )
            if (selectedElement != null) {
                listViewController.setSelectedElement(selectedElement)
            }
            // The listener highlights the entry that is tapped.
            listViewController.setElementSelectionListener(
                createSelectionListener(
                    listViewController,
                    content.relatedFeature
                )
            )
            viewController = listViewController
        }
        // Both branches end here, so the list and detail views enter the panel the same way and
        // the callback is handled only by showWithOption.
        showWithOption(showOption, ViewControllerViewModel(viewController), callback)
    }

    private fun createDetailViewController(
        presenter: ElementPresenter,
        feature: GeoElement,
        relatedFeature: RelatedFeature?
    ): ElementDetailViewController {
        val viewController = ElementDetailViewController()
        // The container is rebuilt from the map's one with ToolbarContainerView removed, so the
        // detail view is not given that dependency.
        viewController.setDependencyContainer(
            DependencyContainer.Builder(
                mapViewController.dependencyContainer
            )
                .removeDependency(
                    ToolbarContainerView::class.java
                ).create()
        )
        viewController.layoutResId = R.layout.eaf_popup_element_detail_view_controller
        viewController.setDefaultScrollViewId(0)
        // Each detail view gets its own RelatedRecordsHandler, which drives related-record
        // navigation back through mapViewController.
        viewController.setRelatedRecordsListener(createRelatedRecordsListener())
        viewController.title = resourceProvider.getString(R.string.details)
        viewController.setShowBanners(true)
        viewController.setPresenterAndElement(presenter, feature, relatedFeature)
        viewController.setShowFab(false)

        // Resets the detail view when the map panel triggers it
        val collapseListener = PanelCollapseListener { viewController.notifyContentAttached() }

        // Passes the map panel's expanded state on to the detail view
        val expandedListener = PanelExpandedListener {
            viewController.setContentActive(it)
        }

        // Links the two panel listeners to the view controller's activation: on activation both
        // are given the current mapPanel, and on deactivation each receives onPanelChanged.
        viewController.setActivateListener(object : ActivateListener {
            override fun onActivated() {
                collapseListener.onPanelEvent(mapViewController.mapPanel)
                expandedListener.onPanelEvent(mapViewController.mapPanel)
            }

            override fun onDeactivated() {
                collapseListener.onPanelChanged()
                expandedListener.onPanelChanged()
            }
        })
        return viewController
    }

    private fun createRelatedRecordsListener(): RelatedRecordsListener {
        return RelatedRecordsHandler()
    }

    private fun createSelectionListener(
        listViewController: InfoPanelListViewController,
        relatedFeature: RelatedFeature?
    ): PresenterSelectionListener {
        // A tapped row pushes a detail view onto the history, then marks the same element as
        // selected in the list it came from.
        return object : PresenterSelectionListener {
            override fun onPresenterSelected(element: GeoElement, presenter: ElementPresenter) {
                showElement(element, presenter, relatedFeature, ShowOption.ADD_TO_HISTORY)
                listViewController.setSelectedElement(element)
            }
        }
    }

    /**
     * Always shows a detail view for the element; selecting and zooming on the map happen only if
     * the element lies inside the map extent.
     */
    fun showElement(
        element: GeoElement,
        presenter: ElementPresenter,
        relatedFeature: RelatedFeature?,
        showOption: ShowOption
    ) {
        val onShown = Runnable {
            // isInMapExtent both tests and, when the element is outside, creates the out-of-extent
            // message, so this check has a visible side effect.
            if (isInMapExtent(element)) {
                mapViewController.selectElement(element, presenter)
                mapViewController.setViewpointToElement(element, presenter)
            }
        }
        // relatedFeature is passed through to the detail view.
        val viewController = createDetailViewController(presenter, element, relatedFeature)
        showWithOption(showOption, ViewControllerViewModel(viewController), onShown)
    }

    private fun showWithOption(showOption: ShowOption, viewModel: ViewControllerViewModel, onShown: Runnable?) {
        when (showOption) {
            // onShown is optional; each branch wraps it so the panel always gets a non-null
            // callback that does nothing when onShown is null.
            ShowOption.CLEAR_HISTORY -> mapViewController.mapPanel.setRoot(viewModel) { onShown?.run() }
            ShowOption.ADD_TO_HISTORY -> mapViewController.mapPanel.pushContent(viewModel) { onShown?.run() }
            ShowOption.REPLACE_CURRENT -> mapViewController.mapPanel.replaceTop(viewModel) { onShown?.run() }
        }
    }

    /**
     * Returns false without any message when the element or its geometry is null, and the message
     * is created only for a real geometry that lies outside the map.
     */
    private fun isInMapExtent(feature: GeoElement?): Boolean {
        if (feature == null) {
            return false
        }
        val geom = feature.geometry
        if (geom == null) {
            return false
        }
        // Curves are densified before the containment test against mapGeometry, so curved segments
        // are compared as densified geometry rather than tested in their curved form.
        val densifiedGeometry = GeometryUtils.densifyCurves(geom)
        val isWithinExtent = GeometryUtils.containsGeometry(
            mapViewController.mapGeometry,
            densifiedGeometry
        )
        if (!isWithinExtent) {
            // The single OK action has an empty handler, so the message offers only
            // acknowledgement.
            val positiveAction = MessageAction(
                resourceProvider.getString(R.string.ok),
                R.id.interactive_message_positive_action
            ) {}
            val actions = listOf(positiveAction)
            messageFactory.createInteractiveMessage(
                R.id.info_panel_element_not_in_map_extent,
                resourceProvider.getString(R.string.eaf_location_not_in_map_extent_message),
                resourceProvider.getString(R.string.eaf_location_not_in_map_extent_title),
                actions
            )
        }
        return isWithinExtent
    }

    //Handles related records for an element
    inner class RelatedRecordsHandler : RelatedRecordsListener {
        /**
         * Shows the related records as a list and moves the map to them only if they appear to
         * have a location.
         */
        override fun relatedRecordsClicked(
            featureTable: FeatureTable,
            relatedRecords: List<Feature>,
            relatedFeature: RelatedFeature
        ) {

            //Get the first feature...
            val feature = if (relatedRecords.isNotEmpty()) relatedRecords[0] else null

            //Find the presenter...
            val presenter = findPresenter(featureTable)
            // Without a presenter, the click is logged and ignored, and no content is shown.
            if (presenter == null) {
                logDebug(this, "relatedRecordsClicked: no presenter, bailing!")
                return
            }
            // False when there are no related records; a feature without a feature table counts as
            // having geometry, as hasFeatureGeometry shows.
            val hasLocation = feature != null && hasFeatureGeometry(feature)

            //Create the content
            val content = createListContent(relatedRecords, featureTable, presenter, relatedFeature)

            //Now present...
            mapViewController.presentSelectionWithMode(
                content,
                hasLocation,
                hasLocation,
                ShowOption.ADD_TO_HISTORY,
                false
            )
        }

        private fun createListContent(
            relatedFeatures: List<Feature>,
            featureTable: FeatureTable,
            presenter: ElementPresenter,
            relatedFeature: RelatedFeature
        ): InfoPanelContent {
            // The features are copied into a GeoElement list so they fit the content's element
            // type; the header comes from createRelatedHeader instead of the list title provider.
            val content = InfoPanelContent(presenter, ArrayList<GeoElement>(relatedFeatures), relatedFeature)
            content.titleViewModel = createRelatedHeader(featureTable, relatedFeature)
            return content
        }

        /**
         * Tries three sources in order and stops at the first one that gives a presenter: the
         * map's existing presenter for the table's layer, a new presenter built from that layer,
         * and then a new presenter built from the table's popup definition.
         */
        private fun findPresenter(table: FeatureTable?): ElementPresenter? {
            var presenter = null as ElementPresenter?
            val layer = table?.featureLayer

            // Use the presenter the map already has for the layer, if any
            if (layer != null) {
                // A presenter reused from the map does not go through attachPresenterCallback
                // here; only newly created ones do.
                presenter = mapViewController.getLayerPresenter(layer)
            }

            // Look for a layer
            if (presenter == null) {
                presenter = findLayerPresenter(layer)
            }

            // If no layer was found, look for a table instead
            if (presenter == null) {
                presenter = findTablePresenter(table)
            }

            return presenter
        }

        private fun findLayerPresenter(layer: FeatureLayer?): ElementPresenter? {
            if (layer == null) return null
            val content = layer

            val factory = mapViewController.createPresenterFactory()
            // The factory result is cast with as, so it must be an ElementPresenter, or this
            // throws.
            val presenter = factory.createItemFromContent(content) as ElementPresenter
            attachPresenterCallback(presenter)
            return presenter
        }

        private fun findTablePresenter(table: FeatureTable?): ElementPresenter? {
            if (table == null) return null
            val factory = mapViewController.createPresenterFactory()
            // Built from the table name and popup definition, for related tables that have no
            // feature layer.
            val presenter = factory.createItemWithPopup(
                table.tableName, table.popupDefinition
            ) as ElementPresenter
            attachPresenterCallback(presenter)
            return presenter
        }

        private fun createRelatedHeader(
            table: FeatureTable?,
            relatedFeature: RelatedFeature
        ): ViewModel {
            val viewModel = SimpleListItemViewModel()
            viewModel.iconResourceId = R.drawable.link_black_24dp
            viewModel.iconColorResourceId = R.color.link
            // Falls back to a generic related-table title when no table is given.
            val title = if (table != null) table.tableName else resourceProvider.getString(
                R.string.eaf_related_table_title
            )
            viewModel.title = title
            // The subtitle names the feature the records relate to, using an empty string when
            // that feature has no title.
            viewModel.subtitle = resourceProvider.getString(
                R.string.eaf_related_to_subtitle_format,
                relatedFeature.feature.title.orEmpty()
            )
            // The header is display-only and does not react to taps.
            viewModel.isClickable = false
            return viewModel
        }

        private fun hasFeatureGeometry(feature: Feature): Boolean {
            val table = feature.featureTable
            // A feature with no table is treated as having geometry, so hasLocation stays true in
            // that case.
            return table?.hasGeometry() ?: true
        }

        protected fun attachPresenterCallback(presenter: ElementPresenter) {
            // A thumbnail click zooms the map to the clicked element's geometry, using the same
            // presenter the callback was attached to.
            presenter.setThumbnailClickListener { element ->
                mapViewController.zoomToElementGeometry(
                    element,
                    presenter
                )
            }
        }
    }
}
