/*
 * Map screen tests that run the app under Robolectric against the base class's test server. Each
 * signs in a guest account on a loaded portal, opens a web map from Browse, and exercises the map
 * screen: its centre under the toolbar, the compass, bookmarks, the basemap gallery, search and
 * recent searches, identify popups with related records and attachments, dropped pins, location,
 * markup and places. Helpers find shown text by a depth-first walk, climb to a clickable ancestor
 * to tap, run toolbar menu items, and poll with until for each asynchronous outcome. A few tests
 * build views directly or read private fields by reflection to check handler and list state.
 */
package unnamed

import android.Manifest
import android.graphics.Color
import android.graphics.PixelFormat
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.graphics.ColorUtils
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import androidx.preference.PreferenceManager
import com.esri.appframework.viewcontrollers.map.infopanel.ElementSummaryView
import com.esri.apps.androidattachments.data.AttachmentItems
import com.esri.apps.androidattachments.databinding.AttachmentItemsDetailsViewModelBindingImpl
import com.esri.apps.androidattachments.viewmodels.AttachmentItemsViewModel
import com.esri.apps.authentication.account.Account
import com.esri.apps.authentication.account.AccountManager
import com.esri.apps.androidsearchmap.data.RecentMapSearchSerializer
import com.esri.apps.searchmap.data.RecentMapSearch
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.view.LocationDisplay
import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.mapping.view.Graphic
import androidx.appcompat.widget.Toolbar
import com.esri.arcgisruntime.portal.Portal
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.esri.explorer.MainActivity
import com.esri.explorer.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.util.ReflectionHelpers
import java.util.concurrent.TimeUnit

/** A guest opens a web map from Browse and reaches the map screen. */
@RunWith(RobolectricTestRunner::class)
class OpenMapTest : PortalJobsBase() {

    /**
     * Searches depth-first from v for the first TextView that is shown and whose text equals text
     * exactly. It returns null when none matches, so callers wrap it in until to wait.
     */
    private fun shownText(v: View, text: String): View? {
        if (v is TextView && v.isShown && v.text.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) shownText(v.getChildAt(i), text)?.let { return it }
        return null
    }

    /** The shown view with this content description, once there is one. */
    private fun described(activity: MainActivity, description: String) = until {
        // Only a shown view counts, so a hidden view with the same description is passed over.
        ArrayList<View>().apply { activity.window.decorView.findViewsWithText(this, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }
            .firstOrNull { it.isShown }
    }

    /** The device reports a fix at 45.52,-122.68 to the app's location listeners. */
    private fun deviceFix() {
        // simulateLocation hands this location to the listeners registered with the shadow
        // location manager.
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 45.52; longitude = -122.68; accuracy = 5f; time = System.currentTimeMillis() }
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)).simulateLocation(fix)
    }

    private fun clickShown(activity: MainActivity, text: String) {
        var view = until { shownText(activity.window.decorView, text) }!!
        // The matching text is often a label inside a clickable row, so the loop climbs parents
        // until one is clickable. Reaching a parent that is not a View ends it with a cast error.
        while (!view.isClickable) view = view.parent as View
        view.performClick()
    }

    /** Runs an item of the map screen's toolbar menu. */
    private fun mapMenu(activity: MainActivity, item: Int) = activity.findViewById<View>(R.id.eaf_map_view_controller)
        .findViewById<Toolbar>(R.id.eaf_toolbar).menu.performIdentifierAction(item, 0)

    /** A guest opens City Parks from Browse; answers its map view once shown. */
    private fun openCityParks(title: String = "City Parks", then: (MainActivity) -> Unit = {}): Pair<MainActivity, MapView?> {
        // Portal(url, false) loads the portal without requiring sign-in, and the account saved and
        // made active on it is the guest. The current-account key is committed before the activity
        // is built, so it is in place when the app starts.
        val portal = loaded(Portal(server.url(), false))
        val guest = Account(portal)
        AccountManager.getInstance().saveAccount(guest)
        AccountManager.getInstance().setActiveAccount(guest)
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString(BrowseSyncViewModel.SHARED_PREFERENCES_CURRENT_ACCOUNT_KEY, AccountManager.getAccountKey(guest)).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return activity to open(activity, title, then)
    }

    /** Opens the shown map item with this title; answers its map view once shown. */
    private fun open(activity: MainActivity, title: String, then: (MainActivity) -> Unit = {}): MapView? {
        clickShown(activity, title)
        then(activity)
        // The map view is expected as the first child of the map frame layout and counts only once
        // it is shown.
        return until {
            (activity.findViewById<ViewGroup>(R.id.eaf_map_frameLayout)?.getChildAt(0) as? MapView)?.takeIf { it.isShown }
        }
    }

    @Test
    fun openingAWebMapFromBrowseShowsTheMapScreen() {
        val (activity, mapView) = openCityParks()
        assertEquals(View.VISIBLE, mapView?.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layers_tool_menu_item)?.visibility)
    }

    @Test
    fun aMapWithAreasListsThemAndItsDetailsOpenTheWebMapOnline() {
        val (_, mapView) = openCityParks("River Trails") { activity ->
            until { shownText(activity.window.decorView, "Riverfront area") }!!
            (shownText(activity.window.decorView, "River Trails")!!.parent as Toolbar).menu.performIdentifierAction(R.id.eaf_browse_item_menu_map_details, 0)
            until { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.open_button) }!!.performClick()
        }
        assertEquals(View.VISIBLE, mapView?.visibility)
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun theMapCentreSitsMidwayUnderTheToolbarAlsoWhenTheCurrentMapIsOpenedAgain() {
        var (activity, mapView) = openCityParks()
        // Each of three rounds checks the centre, backs out and reopens City Parks. The centre's y
        // must sit at (toolbar height + map height) / 2 within 1 px; for example, 168 and 1600
        // give 884.
        repeat(3) {
            val toolbar = until { activity.findViewById<View>(R.id.eaf_extended_height_toolbar_container).takeIf { it.height > 0 } }!!
            val centre = mapView!!.locationToScreen(mapView!!.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE).targetGeometry as Point)
            assertEquals((toolbar.height + mapView!!.height) / 2.0, centre.y.toDouble(), 1.0)
            activity.onBackPressed()
            // Destructuring with var lets each round replace mapView with the reopened one.
            mapView = open(activity, "City Parks")
        }
    }

    @Test
    fun reopeningTheMapLeavesOneBottomPanelSlideHandler() {
        val (activity, mapView) = openCityParks()
        // The touch listener is a wrapper whose mDelegate field holds the dispatcher. The test
        // keeps that dispatcher's controller across the reopen.
        val controller = ReflectionHelpers.getField<MapTouchDispatcher>(mapView!!.onTouchListener, "mDelegate").mapViewController
        activity.onBackPressed()
        open(activity, "City Parks")
        val onSlide = ReflectionHelpers.getField<Any>(controller.mapPanel.bottomPanel, "_onSlide")
        // The bottom panel's _onSlide handler list must hold a single handler after the second
        // open, so reopening has not added another.
        assertEquals(1, ReflectionHelpers.getField<List<*>>(onSlide, "mHandlers").size)
    }

    @Test
    @Config(qualifiers = "ar")
    fun startPaddingInsetsTheMapOnTheRightInARightToLeftLanguage() {
        val mapView = MapView(RuntimeEnvironment.getApplication())
        MapViewportController().apply { setMapView(mapView) }.setPaddingStart(320.0)
        // In a right-to-left locale, start is the right side. The inset is expected as 320 px
        // divided by the display density, and the left inset stays 0.
        assertEquals(320.0 / mapView.resources.displayMetrics.density, mapView.viewInsetRight, 1e-9)
        assertEquals(0.0, mapView.viewInsetLeft, 0.0)
    }

    @Test
    fun theCompassTurnsTheMapBackToNorthAtTheSameScale() {
        val (activity, mapView) = openCityParks()
        mapView!!.setViewpointRotationAsync(45.0)
        // Rotation applies asynchronously, so the test waits for exactly 45.0 before reading the
        // scale.
        until { mapView.mapRotation.takeIf { it == 45.0 } }
        val scale = mapView.mapScale

        activity.findViewById<View>(R.id.eaf_map_view_controller_compass).performClick()
        until { mapView.mapRotation.takeIf { it == 0.0 } }
        assertEquals(0.0, mapView.mapRotation, 0.0)
        // The scale tolerance is relative: one billionth of the starting scale.
        assertEquals(scale, mapView.mapScale, scale * 1e-9)
    }

    @Test
    fun bookmarksListTheDefaultExtentAndMoveTheMap() {
        val (activity, mapView) = openCityParks()
        mapMenu(activity, R.id.eaf_bookmarks_menu_item)
        assertNotNull(until { shownText(activity.window.decorView, "Default") })

        // Rose Garden's label is climbed to its clickable row, as clickShown does.
        var rose = until { shownText(activity.window.decorView, "Rose Garden") }!!
        while (!rose.isClickable) rose = rose.parent as View
        val before = mapView!!.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE).targetGeometry as Point
        rose.performClick()
        // The map has moved once the centre's x differs from its value before the click.
        val after = until {
            (mapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE).targetGeometry as Point).takeIf { it.x != before.x }
        }
        assertNotNull(after)
    }

    @Test
    fun searchClosesTheOpenBasemapGallery() {
        val (activity, _) = openCityParks()
        mapMenu(activity, R.id.eaf_map_view_basemap_menu_item)
        assertNotNull(until { shownText(activity.window.decorView, "Topographic") })
        mapMenu(activity, R.id.eaf_search_tool_menu_item)
        // until needs a non-null value, so the condition is wrapped as true.takeIf, which is null
        // while the gallery is still shown.
        until { true.takeIf { shownText(activity.window.decorView, "Topographic") == null } }
        assertNull(shownText(activity.window.decorView, "Topographic"))
    }

    @Test
    fun searchOpensWithItsFieldReadyToType() {
        val (activity, _) = openCityParks()
        mapMenu(activity, R.id.eaf_search_tool_menu_item)
        val field = until { activity.findViewById<View>(androidx.appcompat.R.id.search_src_text)?.takeIf { it.isShown } }
        assertNotNull(field)
    }

    @Test
    fun aSuggestionPickedAfterTypingPartOfItsNameFindsThatPlace() {
        val (activity, _) = openCityParks()
        mapMenu(activity, R.id.eaf_search_tool_menu_item)
        until { activity.findViewById<TextView>(androidx.appcompat.R.id.search_src_text)?.takeIf { it.isShown } }!!.text = "Harbor"
        // Searches every window, since suggestions show in a popup window. The wanted suggestion
        // starts with Harbor Cafe and a comma.
        val suggestion = until { windows().flatMap(::all).firstOrNull { it is TextView && it.isShown && it.text.startsWith("Harbor Cafe, ") } }
        tap((suggestion as TextView).text.toString())
        assertNotNull(until { shownText(activity.window.decorView, "12 Dock St") })
        activity.onBackPressed()
        until { true.takeIf { shownText(activity.window.decorView, "12 Dock St") == null } }
        activity.onBackPressed()
        assertNotNull(until { shownText(activity.window.decorView, "Featured maps") })
        // Idling the main looper for a second lets work posted on the way out run before the test
        // ends.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
    }

    /** A guest opens City Parks and its search; answers the search field once shown. */
    private fun citySearch(): Pair<MainActivity, AutoCompleteTextView> {
        val (activity, _) = openCityParks()
        mapMenu(activity, R.id.eaf_search_tool_menu_item)
        return activity to until { activity.findViewById<AutoCompleteTextView>(androidx.appcompat.R.id.search_src_text)?.takeIf { it.isShown } }!!
    }

    @Test
    fun aTypedSearchClosesItsSuggestionsAndShowsTheResult() {
        val (activity, field) = citySearch()
        field.setText("Harbor")
        // Waits for the first query's suggestion popup before replacing the text.
        until { field.takeIf { it.isPopupShowing } }
        // A query with no suggestions leaves none of the last query's.
        field.setText("zzzz")
        assertNotNull(until { field.takeIf { it.adapter.count == 0 } })
        field.setText("Harbor")
        until { field.takeIf { it.adapter.count > 0 } }
        // Submitting with the search action must close the popup even though suggestions are
        // present.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertNotNull(until { shownText(activity.window.decorView, "12 Dock St") })
        assertFalse(field.isPopupShowing)
    }

    @Test
    fun aSearchWithoutNetworkSaysItFoundNothing() {
        val (activity, field) = citySearch()
        field.setText("Central")
        until { field.takeIf { it.adapter.count > 0 } }
        server.setUnreachable(true)
        // The last query's suggestions go; neither the locator nor the Parks layer answers.
        field.setText("Harbor")
        assertNotNull(until { field.takeIf { it.adapter.count == 0 } })
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertNotNull(until { shownText(activity.window.decorView, "No results found for \"Harbor\"") })
    }

    @Test
    fun aTypedSearchFindsAParkOfTheMapsLayerAndOpensItsPopup() {
        val (activity, field) = citySearch()
        field.setText("Rose Garden")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertNotNull(until { shownText(activity.window.decorView, "Parks (1)") })
        // The result row is clicked through its area text, which opens the park's popup.
        clickShown(activity, "347,348.61 sq m")
        assertNotNull(until { shownText(activity.window.decorView, "Acres") })
        assertNotNull(shownText(activity.window.decorView, "1917"))
    }

    @Test
    fun aSearchGoesInFrontOfTheAccountsEarlierRecentSearches() {
        val (activity, field) = citySearch()
        val serializer = RecentMapSearchSerializer()
        val recent = AccountManager.getInstance().activeAccount.recentSearches
        // The two earlier searches are added oldest first, so the list reads Central then Harbor.
        // The new search must go in front, giving Rose Garden, Central, Harbor.
        listOf("Harbor", "Central").forEach { recent.addItem(serializer.serialize(RecentMapSearch.Query(it))) }
        field.setText("Rose Garden")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        until { shownText(activity.window.decorView, "Parks (1)") }
        assertEquals(listOf("Rose Garden", "Central", "Harbor"), recent.recentItems.map { serializer.deserialize(it)!!.label })
    }

    @Test
    fun aParksOneRelatedRecordIsListedUnderRelatedAndOpens() {
        val (activity, mapView) = openCityParks()
        // The same point at -122.6715, 45.512 is pressed in each test that opens the Parks popup
        // with its related record.
        press(mapView!!, -122.6715, 45.512, 0)
        until { shownText(activity.window.decorView, "Path flooded") }

        // Pulled up to full height, the panel covers the whole toolbar (or none of it) and hides the controls under it.
        val panel = activity.findViewById<View>(R.id.eaf_map_view_controller).findViewById<View>(R.id.bottom_panel)
        until { panel.takeIf { BottomSheetBehavior.from(it).state == BottomSheetBehavior.STATE_COLLAPSED } }
        // A tap on a blank part of the panel's header stays in the panel.
        val mapTouch = mapView.onTouchListener
        var reachedMap = false
        // Wraps the map's touch listener to record whether any event reaches the map, while still
        // passing each event on.
        mapView.setOnTouchListener { v, e -> reachedMap = true; mapTouch.onTouch(v, e) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            (panel.parent as View).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, panel.width - 10f, panel.top + 10f, 0))
        assertFalse(reachedMap)
        val (down, y) = SystemClock.uptimeMillis() to panel.top + 20f
        // A drag from 20 px below the panel's top, moved up 10 px and 20 px, then to y = 20, and
        // released there. All events share one down time, with 50 ms of main-looper time between
        // them.
        for ((action, at) in listOf(MotionEvent.ACTION_DOWN to y, MotionEvent.ACTION_MOVE to y - 10, MotionEvent.ACTION_MOVE to y - 20, MotionEvent.ACTION_MOVE to 20f, MotionEvent.ACTION_UP to 20f)) {
            (panel.parent as View).dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, panel.width / 2f, at, 0))
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
        }
        assertNotNull(until { panel.takeIf { BottomSheetBehavior.from(it).state == BottomSheetBehavior.STATE_EXPANDED } })
        val toolbar = activity.findViewById<View>(R.id.eaf_extended_height_toolbar_container)
        val (panelTop, toolbarTop) = listOf(panel, toolbar).map { v -> IntArray(2).also { v.getLocationInWindow(it) }[1] }
        // The expanded panel must start at or above the toolbar's top, or at or below its bottom,
        // and never part-way over it.
        assertTrue(panelTop <= toolbarTop || panelTop >= toolbarTop + toolbar.height)
        // An opaque background keeps the controls under the panel from showing through.
        assertEquals(PixelFormat.OPAQUE, panel.background?.opacity)
        tap("Path flooded")
        assertNotNull(until { shownText(activity.window.decorView, "Related to Riverfront Park") })
    }

    @Test
    fun aParksRelatedRecordShowsOnceWhenTheDetailsListBindsItsRowsAgain() {
        val (activity, mapView) = openCityParks()
        press(mapView!!, -122.6715, 45.512, 0)
        val list = until { activity.findViewById<RecyclerView>(R.id.eaf_feature_popup_details_recycler_view)?.takeIf { shownText(it, "Path flooded") != null } }!!
        // Rebinding every row must not add a second related-record view, so one ElementSummaryView
        // is expected after the looper idles.
        list.adapter!!.notifyDataSetChanged()
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        assertEquals(1, all(list).count { it is ElementSummaryView })
    }

    @Test
    fun aClosedAttachmentViewNoLongerFollowsTheParksAttachments() {
        val (activity, mapView) = openCityParks()
        press(mapView!!, -122.6715, 45.512, 0)
        until { shownText(activity.window.decorView, "Path flooded") }
        tap("Attachments")
        tap("riverfront.png")
        // The first tap downloads the photo; once its thumbnail shows, a tap opens it in the detail view.
        until { activity.findViewById<ViewGroup>(R.id.eaf_feature_popup_attachment_list_item_icon)?.takeIf { all(it).any { v -> v.isShown && v !is ViewGroup } } }
        tap("riverfront.png")
        // The detail view's binding is found among the newest window's views, and its view model
        // is read from the mViewModel field.
        val detail = until { all(windows().last()).mapNotNull { DataBindingUtil.getBinding<ViewDataBinding>(it) }
            .firstOrNull { it is AttachmentItemsDetailsViewModelBindingImpl } }!!
            .let { ReflectionHelpers.getField<AttachmentItemsViewModel>(it, "mViewModel") }
        // Back is sent to the detail window as a down and up key pair to close it.
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { windows().last().dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS)
        val shown = detail.itemViewModels
        // Adding to the attachment list behind the closed view model must leave its item view
        // models as the same object, showing that it no longer follows changes.
        ReflectionHelpers.getField<AttachmentItems>(detail, "attachmentItems").items.let { it.add(it[0]) }
        assertSame(shown, detail.itemViewModels)
        // The popup's own list, still shown, follows them.
        assertNotNull(until { activity.findViewById<RecyclerView>(R.id.eaf_attachment_items_vertical_list_recyclerView).takeIf { it.adapter?.itemCount == 2 } })
    }

    @Test
    fun aDroppedPinShowsTheAddressAndItsWhatIsHereTab() {
        val (activity, mapView) = openCityParks()
        press(mapView!!, -122.6715, 45.512)
        // The pin's panel shows the address found for the pressed point.
        assertNotNull(until { shownText(activity.window.decorView, "1 River Rd") })
        assertNotNull(until { shownText(activity.window.decorView, "What's here") })
    }

    @Test
    fun aPinSetFromASelectionMovesToWhereTheMapIsLongPressed() {
        val (_, mapView) = openCityParks()
        val dispatcher = ReflectionHelpers.getField<MapTouchDispatcher>(mapView!!.onTouchListener, "mDelegate")
        // The map view controller is the map fragment. Its dropPinHandler is given a pin graphic,
        // as a selection would give it.
        val dropPin = (dispatcher.mapViewController as ExplorerMapFragment).dropPinHandler
        val pin = Graphic(Point(-122.68, 45.52, SpatialReferences.getWgs84()))
        dropPin.setPinGraphic(pin)
        press(mapView, -122.6715, 45.512)
        // Two seconds of looper time let the long press and the pin's move finish before the pin's
        // geometry is read.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        // The pin is projected to WGS84 and compared with the pressed point to within 0.001
        // degree.
        val at = GeometryEngine.project(pin.geometry, SpatialReferences.getWgs84()) as Point
        assertEquals(-122.6715, at.x, 1e-3)
        assertEquals(45.512, at.y, 1e-3)
    }

    @Test
    fun myLocationCentresTheMapOnTheDevicesFix() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val (activity, mapView) = openCityParks()
        val locationButton = activity.findViewById<View>(R.id.mini_fab)
        // The first click starts the location display. The second, made once the display has a
        // location, is expected to leave RECENTER mode with the map on that location.
        locationButton.performClick()
        deviceFix()
        until { mapView!!.locationDisplay.location }
        locationButton.performClick()

        // Waits until the projected centre's latitude is within 1e-6 of the simulated one, then
        // checks the longitude to the same tolerance.
        val center = until {
            (GeometryEngine.project(mapView!!.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE).targetGeometry, SpatialReferences.getWgs84()) as Point)
                .takeIf { Math.abs(it.y - 45.52) < 1e-6 }
        }
        assertEquals(-122.68, center!!.x, 1e-6)
        assertEquals(LocationDisplay.AutoPanMode.RECENTER, mapView!!.locationDisplay.autoPanMode)
    }

    @Test
    fun compassNavigationToAParkKeepsACityScaleViewWithTheParkAndTheDevice() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val (activity, mapView) = openCityParks()
        deviceFix()
        until { mapView!!.locationDisplay.location }
        // Pressing here opens Rose Garden's popup, whose Compass action is then clicked.
        press(mapView!!, -122.705, 45.519, 0)
        until { shownText(activity.window.decorView, "Rose Garden") }
        described(activity, "Compass")!!.performClick()

        // The view qualifies only in compass-navigation mode at a scale under 1:100,000. It must
        // then contain both the simulated location and a point by the park.
        val area = until { mapView.visibleArea.takeIf { mapView.locationDisplay.autoPanMode == LocationDisplay.AutoPanMode.COMPASS_NAVIGATION && mapView.mapScale < 100_000 } }
        assertTrue(GeometryEngine.contains(area, Point(-122.68, 45.52, SpatialReferences.getWgs84())))
        assertTrue(GeometryEngine.contains(area, Point(-122.701, 45.519, SpatialReferences.getWgs84())))
    }

    @Test
    fun markupAddsAPointShownWithItsNoteAndPaletteActions() {
        val (activity, _) = openCityParks()
        // The primary FAB starts hidden on the map screen and appears once markup is open.
        assertFalse(activity.findViewById<View>(R.id.eaf_primary_fab).isShown)
        mapMenu(activity, R.id.eaf_markup_tool_menu_item)
        until { shownText(activity.window.decorView, "My markup") }
        // The markup bar takes the map toolbar's place: none of the map toolbar's items stays under a finger.
        assertNotNull(until { true.takeIf { activity.findViewById<View>(R.id.layers_tool_menu_item) == null } })
        activity.findViewById<View>(R.id.eaf_primary_fab).performClick()

        assertNotNull(until { shownText(activity.window.decorView, "Add a note") })
        assertNotNull(described(activity, "Colour"))
        val fab = activity.findViewById<View>(R.id.eaf_primary_fab)
        val panel = activity.findViewById<View>(R.id.eaf_map_view_controller).findViewById<View>(R.id.bottom_panel)
        // The FAB must be shown with its bottom at or above the panel's top, and the panel must
        // have risen more than 100 px above its parent's bottom.
        assertNotNull(until { fab.takeIf { it.isShown && panel.top < (panel.parent as View).height - 100 && it.bottom <= panel.top } })
        activity.onBackPressed()
        until { true.takeIf { shownText(activity.window.decorView, "Add a note") == null } }
        activity.onBackPressed()
        // Two presses of back leave the note and then markup, and the FAB hides again.
        assertNotNull(until { fab.takeIf { !it.isShown && shownText(activity.window.decorView, "My markup") == null } })
    }

    @Test
    fun aFreehandLineDrawnInMarkupIsSelectedWithItsBar() {
        val (activity, mapView) = openCityParks()
        mapMenu(activity, R.id.eaf_markup_tool_menu_item)
        until { shownText(activity.window.decorView, "My markup") }
        // A finger down, moved every 50 ms and up 400 ms later, as a quick stroke.
        val down = SystemClock.uptimeMillis()
        // Event i lands at x = 100 + 50·i, y = 300 + 20·i, so the stroke runs from (100, 300) to
        // (500, 460), and step 8 is the up.
        fun touch(action: Int, i: Int) = mapView!!.dispatchTouchEvent(
            MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 100f + 50 * i, 300f + 20 * i, 0))
        touch(MotionEvent.ACTION_DOWN, 0)
        for (i in 1..8) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            touch(if (i < 8) MotionEvent.ACTION_MOVE else MotionEvent.ACTION_UP, i)
        }
        shows(activity)
        // A Delete control is taken as the sign that the drawn line is selected with its bar.
        assertNotNull(described(activity, "Delete"))
    }

    @Test
    fun aPlaceAddedFromADroppedPinIsListedAndItsMoreButtonRemovesIt() {
        val (activity, mapView) = openCityParks()
        press(mapView!!, -122.6715, 45.512)
        clickShown(activity, "Add to My Places")
        // The Add to My Places dialog is the latest dialog shown. Its text field takes the place
        // name, and its positive button saves the place.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.eaf_alert_dialog_editText)!!.setText("Home spot")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        until { true.takeIf { shownText(activity.window.decorView, "Dropped pin") == null } }
        mapMenu(activity, R.id.eaf_bookmarks_menu_item)
        clickShown(activity, "My Places")

        val more = until { all(activity.window.decorView).firstOrNull { it.isShown && it.contentDescription == "More options for Home spot" } as? TextView }!!
        // The more button's text colour must reach a contrast ratio of at least 3:1 against white.
        assertTrue(ColorUtils.calculateContrast(more.currentTextColor, Color.WHITE) >= 3.0)
        more.performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // The popup menu's click listener is called directly with the remove item.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.eaf_places_remove_menu_item))
        assertNotNull(until { true.takeIf { shownText(activity.window.decorView, "Home spot") == null } })
    }

    /** A layer's identify results added below the first layer's get rows built by their own layer's presenter. */
    @Test
    fun identifyRowsOfALayerAddedLaterAreBuiltByThatLayersPresenter() {
        val context = android.view.ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        // The proxy answers its title for getTitle and toString, and a TextView showing the title
        // for createSummaryView. equals and hashCode work by identity, so sections with different
        // presenters stay apart, and every other call returns null.
        fun presenter(title: String) = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ElementPresenter::class.java)) { proxy, method, args ->
            when (method.name) {
                "getTitle", "toString" -> title
                "createSummaryView" -> TextView(context).apply { text = title }
                "equals" -> proxy === args[0]
                "hashCode" -> System.identityHashCode(proxy)
                else -> null
            }
        } as ElementPresenter
        val list = com.esri.appframework.viewcontrollers.map.infopanel.ElementSummaryRecyclerView(context)
        list.setContent(listOf(InfoPanelContent.Section(presenter("Parks"), listOf(com.esri.arcgisruntime.mapping.view.Graphic()))))
        // The Trails section is added after setContent, so it goes through addSection rather than
        // the initial content.
        list.addSection(InfoPanelContent.Section(presenter("Trails"), listOf(com.esri.arcgisruntime.mapping.view.Graphic())))
        val adapter = list.adapter!!
        // Creates a holder for each position's view type and reads the text inside each
        // RemovableView. Each row's view type must therefore lead back to its own section's
        // presenter.
        val rows = (0 until adapter.itemCount).map { adapter.onCreateViewHolder(list, adapter.getItemViewType(it)).itemView }
            .filterIsInstance<com.esri.appframework.views.RemovableView>().map { (it.contentView as TextView).text.toString() }
        assertEquals(listOf("Parks", "Trails"), rows)
    }
}
