package unnamed

import android.content.Context
import android.view.MenuItem

import com.esri.appframework.R
import com.esri.apps.legacy.EsriAppContextProvider
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.mapping.Bookmark
import com.esri.arcgisruntime.mapping.GeoElement

/**
 * Menu tool for the bookmarks menu item. Activating it shows the bookmarks and places in the map
 * panel.
 */
class BookmarksMenuTool(private val placesManager: PlacesManager) :
    MapToolBase(R.menu.eaf_bookmarks_menu, MAP_ITEM_IDS) {
  /**
   * Built once, on first use from activate(), then kept for the tool's lifetime. The map's initial
   * viewpoint is prepended as a default bookmark, so a map with 3 bookmarks yields 4 entries, the
   * default at index 0.
   */
  private val bookmarkList: MutableList<Bookmark> by lazy {
    mMapViewController.geographicMap.bookmarks.toMutableList().apply {
      val viewpoint = mMapViewController.geographicMap.initialViewpoint
      add(
          0,
          Bookmark(
              EsriAppContextProvider.getContext().getString(R.string.eaf_bookmarks_default_text),
              viewpoint))
    }
  }

  /**
   * Kept outside the view model so the tab chosen before deactivation is reopened by the next view
   * model.
   */
  private var selectedTabIndex = 0
  private val onBottomPanelCollapsedTrigger: PanelCollapseListener by lazy {
    PanelCollapseListener { bookmarksPlacesViewModel.resetScrollPositions() }
  }

  /**
   * Must be assigned before the collapse listener is attached in activate(), because that listener
   * reads it.
   */
  private lateinit var bookmarksPlacesViewModel: BookmarksPlacesViewModel

  init {
    mAction = 2
  }

  /**
   * Each activation builds a fresh view model; only the bookmark list and selected tab carry over.
   */
  override fun activate(): Boolean {
    super.activate()
    bookmarksPlacesViewModel = createBookmarksPlacesViewModel()
    // Attached only after the view model is assigned, so a collapse event never reaches an
    // uninitialised field.
    onBottomPanelCollapsedTrigger.onPanelEvent(mMapViewController.mapPanel)

    mMapViewController.mapPanel.setRoot(bookmarksPlacesViewModel)

    return true
  }

  override fun deactivate() {
    super.deactivate()
    // Paired with the onPanelEvent call made in activate().
    onBottomPanelCollapsedTrigger.onPanelChanged()
  }

  override fun updateAvailability(mapItem: MapItem?) = Unit

  override fun onMenuItemClick(item: MenuItem): Boolean {
    var result = false
    when (item.itemId) {
      R.id.eaf_bookmarks_menu_item -> {
        // A second tap on the item while the tool is active collapses the panel instead of
        // reactivating it.
        if (status != MapToolBase.MapToolStatus.Active) activate() else collapsePanel()

        result = true
      }
    }
    // Only the bookmarks item is consumed; any other id returns false.
    return result
  }

  /**
   * In onBookmarkClick the hidden-panel subscription is made before collapsePanel(), so the hidden
   * event raised by collapsing is not missed.
   */
  private fun createBookmarksPlacesViewModel(): BookmarksPlacesViewModel =
      BookmarksPlacesViewModel(
          resourceProvider = ResourceProviderFactory.create(),
          selectedTabIndex = selectedTabIndex,
          bookmarkList = bookmarkList,
          placesManager = placesManager,
          onDeactivatedCallback = { deactivate() },
          onTabChanged = { selectedTabIndex = it },
          onBookmarkSelected = { bookmarkItemViewModel ->
            // When the bookmark is TAPPED, the map would be navigated to the Bookmark viewpoint.
            val viewpoint = bookmarkItemViewModel.bookmark.viewpoint

            // Close the bottom panel and after the panel has been closed, the map is navigated
            // to the bookmark viewpoint.
            PanelViewpointHelper.changeViewpointAfterPanelHidden(mMapViewController, viewpoint!!)
            collapsePanel()
          },
          onPlaceSelected = { place ->
            val graphicPoint = place.point
            // Only a place whose location lies within the current map extent can be shown on
            // the map.
            val isGraphicPointWithinGeographicMapExtent =
                !(graphicPoint.y.isNaN() || graphicPoint.x.isNaN()) &&
                    GeometryUtils.containsGeometry(
                        mMapViewController.geographicMap.fullExtent, graphicPoint as Geometry)

            // When the place location is displayed within the map extent, clicking the place
            // brings up the info panel.
            if (isGraphicPointWithinGeographicMapExtent) {
              // Set before the element is presented so the view model already reflects the place
              // being shown.
              bookmarksPlacesViewModel.showingMyPlaces = true
              mMapViewController.presentElement(
                  place.graphic as GeoElement,
                  placesManager.placePopupPresenter as ElementPresenter,
                  InfoPanelManager.ShowOption.ADD_TO_HISTORY)
            } else {
              // Show an error message to notify the users that the place location
              // is not displayed within the current map extent.
              TextInputDialog.showMessageDialog(
                  mMapViewController.dependencyContainer.currentActivity as Context,
                  R.string.eaf_place_out_of_extent_error_title,
                  R.string.eaf_location_not_in_map_extent_message)
            }
            Unit
          })

  /**
   * Hides every panel in the map panel, not just the bookmarks view.
   */
  private fun collapsePanel() {
    mMapViewController.mapPanel.hideAll()
  }

  companion object {
    private val MAP_ITEM_IDS = intArrayOf(R.id.eaf_bookmarks_menu_item)
  }
}
