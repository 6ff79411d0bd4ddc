/*
 * Shows search results on the map and tracks the results panel. showResults stores the query with
 * its results, subscribes once to map panel content changes, and builds sections. Feature results
 * are grouped by layer with the topmost layer first, and place results go last. The graphics from
 * these sections are put in the overlay, and the map view controller is asked to present them.
 * Panel content changes drive a small state machine (Initial, then Hidden and Shown in turn) that
 * records the results view controller and calls the hidden and reshown delegates. reset and
 * clearResults both unsubscribe and return to the initial state.
 */
package unnamed

import android.util.Log
import com.esri.appframework.R
import com.esri.apps.core.logDebug
import com.esri.apps.legacy.SnackbarHelper
import com.esri.apps.messaging.MessageFactory
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.viewcontrollers.ViewController
import com.esri.arcgisruntime.layers.ArcGISSublayer
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.layers.LayerContent
import com.esri.arcgisruntime.mapping.GeoElement
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.google.android.material.snackbar.Snackbar

/* Presents map search results in the graphics overlay and the map panel. */
internal class SearchResultsPresenter(
    private val mapViewController: MapViewController,
    private val graphicsOverlay: GraphicsOverlay,
    private val graphicsPresenter: GraphicDetailProvider,
    private val messageFactory: MessageFactory,
    var snackbarHelper: SnackbarHelper,
    private val summaryRightDetailViewHandler: DistanceUpdateRegistry?,
    val resultsHiddenDelegate: () -> Unit,
    val resultsReshownDelegate: () -> Unit
) {
    /**
     * A non-null value means the presenter is subscribed. It guards against a second subscription
     * and is the handle used to unsubscribe.
     */
    private var mapPanelContentChangedHandler: ((Any, ViewModel?) -> Unit)? = null

    /**
     * Holds the query together with its results. It stays null until a non-empty result set is
     * shown, and clearResults returns early while it is null.
     */
    var results: Pair<String, SearchResults>? = null
        private set

    /**
     * Set from the first view-controller model seen after subscribing. ShownState compares
     * incoming controllers against it by equality.
     */
    private var resultsViewController: ViewController? = null

    /**
     * Each state receives every new panel content model and may replace the presenter's current
     * state.
     */
    abstract class State {
        abstract fun handleModel(model: ViewModel?)
    }

    inner class InitialState : State() {
        override fun handleModel(model: ViewModel?) {
            // Content that is not a view-controller model leaves the presenter in the initial
            // state.
            if (model is ViewControllerViewModel) {
                resultsViewController = model.viewController
                state = HiddenState()
            }
        }
    }

    inner class HiddenState : State() {
        override fun handleModel(model: ViewModel?) {
            // Any change at all, including a null model, moves to ShownState and fires the hidden
            // delegate.
            state = ShownState()
            resultsHiddenDelegate()
        }
    }

    inner class ShownState : State() {
        override fun handleModel(model: ViewModel?) {
            // Only the same results controller coming back triggers the reshown delegate. Any
            // other content is ignored while in this state.
            if (model is ViewControllerViewModel && model.viewController == resultsViewController) {
                state = HiddenState()
                resultsReshownDelegate()
            }
        }
    }

    /**
     * A single instance is reused by reset and clearResults; InitialState keeps no fields of its
     * own.
     */
    private val initialState : State = InitialState()
    private var state: State = initialState


    /**
     * Unlike clearResults, this runs even when no results are stored, and it leaves the map
     * selection untouched.
     */
    fun reset() {
        unsubscribeFromEvents()
        graphicsOverlay.graphics.clear()
        resultsViewController = null
        results = null
        state = initialState
    }

    /* Clears the graphics overlay and the map selection if results are showing. */
    fun clearResults() {
        if (results == null) {
            // Nothing to clear.
            return
        }
        unsubscribeFromEvents()
        graphicsOverlay.graphics.clear()
        mapViewController.clearMapSelection()
        resultsViewController = null
        results = null
        state = initialState
    }

    /* Clears any previous search results from the graphics overlay and replaces them with the
     * given results.*/
    fun showResults(query : String, results : SearchResults) {
        // Empty results return before any state changes, so previous results, graphics and
        // subscription stay as they were; only a snackbar is shown.
        if (results.isEmpty) {
            showNoResultsMessage(query)
            return
        }
        this.results = Pair(query, results)
        // Repeated calls keep a single handler and do not reset the state machine.
        subscribeToEvents()

        val infoPanelContent = buildInfoPanelContent(results)
        graphicsOverlay.graphics.clear()
        addGraphicsToOverlay(infoPanelContent)

        // Ask map panel to show.
        val showMapMarker = results.features.isNotEmpty() || results.getTotalCount() == 1L
        mapViewController.presentSelection(infoPanelContent, showMapMarker, showMapMarker)
    }

    /* Clears any previous search results from the graphics overlay and replaces them with the
     * given results, presented with the given selected element.*/
    fun showResults(query: String, results: SearchResults, selectedElement: InfoPanelContent.ElementEntry?) {
        if (results.isEmpty) {
            showNoResultsMessage(query)
            return
        }
        this.results = Pair(query, results)
        subscribeToEvents()

        val infoPanelContent = buildInfoPanelContent(results)
        graphicsOverlay.graphics.clear()
        addGraphicsToOverlay(infoPanelContent)
        // The selected element, which may be null, is forwarded unchanged, and no marker flags are
        // computed here.
        mapViewController.presentSelectionElement(infoPanelContent, selectedElement)
    }

    /**
     * Does nothing except log when a handler is already stored.
     */
    private fun subscribeToEvents() {
        if (mapPanelContentChangedHandler != null) {
            logDebug(this, "subscribeToEvents: already subscribed")
            return
        }

        // Forwards map panel content changes to the current state.
        val handler: (Any, ViewModel?) -> Unit = { _ : Any, model: ViewModel? ->
            state.handleModel(model)
        }

        mapViewController.mapPanel.content.valueChangedEvent.subscribe(handler)
        mapPanelContentChangedHandler = handler
    }

    private fun unsubscribeFromEvents() {
        mapPanelContentChangedHandler?.let {
            mapViewController.mapPanel.content.valueChangedEvent.unsubscribe(it)
        }
        // Cleared unconditionally so a later showResults can subscribe again.
        mapPanelContentChangedHandler = null
    }

    private fun showNoResultsMessage(query: String) {
        // Requires the controller's activity to be non-null; the query is formatted into the
        // message string.
        val message = mapViewController.activity!!.getString(
            R.string.eaf_map_search_no_results_message_format,
            query
        )
        snackbarHelper.make(message, Snackbar.LENGTH_LONG).show()
    }

    private fun buildInfoPanelContent(results: SearchResults) : InfoPanelContent {
        val sections: MutableList<InfoPanelContent.Section> = mutableListOf()
        // Reversing puts the layer drawn on top at index 0, which the comparator uses as the sort
        // key.
        val reversedLayerList = mapViewController.geographicMap.operationalLayers.reversed()

        // Layers missing from the list get index -1 from indexOf and so sort before all listed
        // layers. Entries whose layer yields no presenter are dropped.
        results.features.entries.sortedWith(LayerOrderComparator(reversedLayerList))
            .forEach { (sourceLayer, featureList) ->
                val layerPresenter: ElementPresenter? = createLayerController(sourceLayer)
                if (layerPresenter != null) {
                    sections.add(InfoPanelContent.Section(layerPresenter, featureList))
                }
            }

        if (results.places.isNotEmpty()) {
            // The places section always comes after every layer section and uses the shared
            // graphic presenter.
            sections.add(InfoPanelContent.Section(graphicsPresenter, results.places))
        }

        return InfoPanelContent(sections)
    }

    /* Returns the layer's presenter, creating one for feature layers without one and for sublayers. */
    private fun createLayerController(element: com.esri.arcgisruntime.layers.LayerContent) : ElementPresenter? {
        // For a feature layer, a presenter already registered with the map view controller is
        // preferred, and a new one is built only when none exists. Sublayers always get a new
        // presenter.
        if (element is FeatureLayer) {
            return mapViewController.getLayerPresenter(element)
                ?: RelatedRecordsPopupPresenter(
                    mapViewController.dependencyContainer,
                    messageFactory,
                    snackbarHelper,
                    element,
                    mapViewController.locatorTask2,
                    mapViewController.createCalloutProvider(),
                    mapViewController.createTableResolver(),
                    summaryRightDetailViewHandler,
                    mapViewController.bottomActionToolbarCoordinator)
        } else if (element is ArcGISSublayer) {
            return RelatedRecordsPopupPresenter(
                mapViewController.dependencyContainer,
                messageFactory,
                snackbarHelper,
                element,
                mapViewController.locatorTask2,
                mapViewController.createCalloutProvider(),
                mapViewController.createTableResolver(),
                summaryRightDetailViewHandler,
                mapViewController.bottomActionToolbarCoordinator)
        } else {
            // Returning null here makes buildInfoPanelContent drop this layer's section.
            Log.e(TAG, "Search results layer source is not a feature/sub-layer!")
        }
        return null
    }

    /** Adds the graphics of all sections to the graphics overlay, giving symbol-less graphics the
     * overlay renderer's symbol. */
    private fun addGraphicsToOverlay(infoPanelContent: InfoPanelContent) {
        // Graphics from all sections are collected first so the overlay receives them in a single
        // addAll call.
        val addedGraphics = mutableListOf<Graphic>()

        infoPanelContent.sections.forEach { section ->
            section.elements
                .filterIsInstance<Graphic>()
                .forEach {
                    // Only graphics without a symbol are changed. If the overlay has no renderer,
                    // they are added with a null symbol.
                    if (it.symbol == null) {
                        graphicsOverlay.renderer?.let { renderer ->
                            it.symbol = renderer.getSymbol(it)
                        }
                    }
                    addedGraphics.add(it)
                }
            }

        // Only add non-empty sets of graphics.
        if (addedGraphics.isNotEmpty()) {
            graphicsOverlay.graphics.addAll(addedGraphics)
        }
    }

    /** Orders entries by the position of their layer in the reversed operational layer list, so
     * topmost layers come first. */
    class LayerOrderComparator(private val reversedLayerList: List<LayerContent>)
        : Comparator<Map.Entry<LayerContent, List<GeoElement>>> {
        override fun compare(a: Map.Entry<LayerContent, List<GeoElement>>,
                             b: Map.Entry<LayerContent, List<GeoElement>>)
                : Int {
            return compareByLayerOrder(a, b)
        }

        fun compareByLayerOrder(a: Map.Entry<LayerContent, List<GeoElement>>,
                                b: Map.Entry<LayerContent, List<GeoElement>>)
                : Int {
            // indexOf matches by equality and returns -1 for a layer not in the list. Example:
            // with [C, B, A], an absent layer (-1) sorts before C (0).
            val aIndex = reversedLayerList.indexOf(a.key)
            val bIndex = reversedLayerList.indexOf(b.key)

            // Equal indexes return 0. For example, with the list [C, B, A], B (index 1) comes before
            // A (index 2).
            return aIndex.compareTo(bIndex)
        }
    }

    companion object {
        /**
         * Tag used by the error log in createLayerController.
         */
        private const val TAG = "ResultsPresenter"
    }
}
