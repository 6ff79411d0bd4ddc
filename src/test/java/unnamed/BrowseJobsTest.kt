/*
 * Runs the app in Robolectric against a local portal server, using helpers from PortalJobsBase:
 * launch starts the app for an account, shows waits for the given texts and returns the texts it
 * saw, card finds an item by title, and tap presses a text. Most tests keep only the titles they
 * care about from what shows returns and compare their order. Map tests send app-link or file
 * intents to the running activity through controller.newIntent, then poll with mapAt.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.arcgisruntime.mapping.view.MapView
import android.os.Looper
import android.view.View
import android.widget.CheckedTextView
import androidx.appcompat.widget.SearchView
import com.esri.apps.authentication.account.Account
import com.esri.arcgisruntime.portal.Portal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.portal.PortalServer
import java.io.File
import java.util.concurrent.TimeUnit

/** Browse jobs on the stand-in portal, for an account the app restores: groups, search, sort, favourites; app links and markup files. */
@RunWith(RobolectricTestRunner::class)
class BrowseJobsTest : PortalJobsBase() {
    /** Starts the app with the account saved as the active one and waits until Browse shows all the titles. */
    private fun browseOf(account: Account, vararg titles: String): List<String> = shows(launch(account), *titles)

    @Test
    @Config(qualifiers = "h2000dp")
    fun namedUserBrowsesGroupsAndOpensOne() {
        val activity = launch(Account(named("wonderland")))
        val seen = shows(activity, "Groups", "Field Crew")
        assertTrue(seen.toString(), "Groups" in seen && "Field Crew" in seen && "Shared with me" !in seen)
        card(activity, "Field Crew").performClick()
        // Opening the group must replace the home list, so the wait also requires My maps to be
        // gone.
        val group = shows(activity, "City Parks", "River Trails", gone = listOf("My maps"))
        // Filtering keeps order, so the exact list checks that the group shows City Parks before
        // River Trails and that Tree Survey is absent.
        assertEquals(group.toString(), listOf("City Parks", "River Trails"), group.filter { it in listOf("City Parks", "River Trails", "Tree Survey") })
    }

    /** A guest's Browse with its search field open. */
    private fun guestSearch(): Pair<Activity, SearchView> {
        // Passing false for loginRequired opens the portal anonymously, which gives a guest
        // account.
        val activity = launch(Account(loaded(Portal(server.url(), false))))
        shows(activity, "City Parks")
        activity.findViewById<View>(com.esri.explorer.R.id.eaf_browse_search_tool_menu_item).performClick()
        return activity to find(activity.window.decorView, SearchView::class.java)!!
    }

    @Test
    fun guestSearchesAsTheyType() {
        val (activity, searchView) = guestSearch()
        // setQuery with submit set to false only types the text, so each search here has to start
        // from typing alone.
        searchView.setQuery("zzzz", false)
        shows(activity, "No results")
        searchView.setQuery("trail", false)
        // The wait requires City Parks to be gone as well, so the results for trail have replaced
        // the full list.
        val seen = shows(activity, "River Trails", gone = listOf("City Parks"))
        assertFalse(seen.toString(), "City Parks" in seen)
    }

    @Test
    fun guestClearsTheSearchBeforeItRuns() {
        val (activity, searchView) = guestSearch()
        searchView.setQuery("trail", false)
        // The query is cleared before the search for trail can show its results.
        searchView.setQuery("", false)
        // Long enough for a search that was still pending to run and bring its results.
        for (i in 0 until 40) {
            // 40 rounds give 4 s of looper time and 2 s of real time, which also covers work on
            // other threads.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
        val seen = texts(activity.window.decorView)
        // A cleared query must leave the full list, so City Parks must still be there once any
        // late results have arrived.
        assertTrue(seen.toString(), "City Parks" in seen)
    }

    @Test
    fun sortByTitleIsKeptAfterRestart() {
        val guest = Account(loaded(Portal(server.url(), false)))
        val titles = listOf("City Parks", "River Trails", "Parks Field Guide")
        val activity = launch(guest)
        shows(activity, *titles.toTypedArray())
        activity.findViewById<View>(com.esri.explorer.R.id.eaf_browse_sort_menu_item).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The lambda points the wait at the sort dialog's own window instead of the activity's.
        shows(activity, "Title") { dialog.window!!.decorView }
        find(dialog.window!!.decorView, CheckedTextView::class.java, "Title")!!.performClick()
        val byTitle = listOf("City Parks", "Parks Field Guide", "River Trails")
        assertEquals(byTitle, shows(activity, *titles.toTypedArray()).filter { it in titles })
        // browseOf starts the app again with the same guest, and the title order must still hold,
        // so the sort choice was stored.
        assertEquals(byTitle, browseOf(guest, *titles.toTypedArray()).filter { it in titles })
    }

    @Test
    fun namedUserBrowsesWhenThePortalHasNoHomePageFeaturedContent() {
        server.stop()
        // createTempFile reserves a unique name, and deleting the file frees that name for the
        // directory copy.
        val content = File.createTempFile("portal", "").apply { delete() }
        File("stubs/portal/content").copyRecursively(content)
        // The regex removes the homePageFeaturedContent key with its string value, and a following
        // comma if there is one.
        File(content, "portal.json").apply { writeText(readText().replace(Regex("\"homePageFeaturedContent\":\\s*\"[^\"]*\",?"), "")) }
        server = PortalServer.start(0, content)
        val seen = browseOf(Account(named("wonderland")), "Favorites", "River Trails")
        assertTrue(seen.toString(), seen.containsAll(listOf("Favorites", "River Trails")))
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun namedUserAddsAFavouriteAndRemovesIt() {
        val activity = launch(Account(named("wonderland")))
        val sections = listOf("Favorites", "Tree Survey", "River Trails", "My maps")
        shows(activity, "My maps", "Tree Survey")
        card(activity, "Tree Survey").findViewById<View>(com.esri.explorer.R.id.menu).performClick()
        tap("Add to favorites")
        // After adding, Tree Survey is listed between the Favorites heading and River Trails,
        // ahead of My maps.
        val added = shows(activity, "Added to favorites")
        assertEquals(added.toString(), sections, added.filter { it in sections })
        card(activity, "Tree Survey").findViewById<View>(com.esri.explorer.R.id.menu).performClick()
        tap("Remove from favorites")
        val removed = shows(activity, "Removed from favorites")
        // After removing, Tree Survey is listed only after the My maps heading.
        assertEquals(removed.toString(), listOf("Favorites", "River Trails", "My maps", "Tree Survey"), removed.filter { it in sections })
    }

    /** Waits until the map screen shows a map view, at [scale] when one is given. */
    private fun mapAt(activity: Activity, scale: Double? = null): MapView? {
        // Up to 300 rounds of 100 ms looper time plus 20 ms of sleep, about 30 s and 6 s in all.
        // It returns the first shown MapView, and when a scale is given, only once the map is
        // within 1 of it; otherwise it returns null.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            val map = all(activity.window.decorView).firstOrNull { it is MapView && it.isShown } as MapView?
            if (map != null && (scale == null || Math.abs(map.mapScale - scale) < 1)) return map
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun appLinkOpensTheMapAtItsCentreScaleAndRotation() {
        val activity = launch(Account(loaded(Portal(server.url(), false))))
        shows(activity, "City Parks")
        // The link reaches the activity that is already running, and center is given latitude
        // first, as the assertions below show.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("arcgis-explorer://?itemID=a1000000000000000000000000000001&center=45.52,-122.68&scale=20000&rotation=30")))
        val map = mapAt(activity, 20000.0)!!
        // The viewpoint is projected to WGS84 so that the centre can be compared in degrees.
        val centre = GeometryEngine.project(map.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE).targetGeometry, SpatialReferences.getWgs84()) as Point
        assertEquals(45.52, centre.y, 1e-6)
        assertEquals(-122.68, centre.x, 1e-6)
        assertEquals(30.0, map.mapRotation, 1e-9)
    }

    @Test
    fun appLinkWithoutRotationKeepsTheOpenMapsRotation() {
        val activity = launch(Account(loaded(Portal(server.url(), false))))
        shows(activity, "City Parks")
        card(activity, "City Parks").performClick()
        val open = mapAt(activity)!!
        // Rotation is set asynchronously, so the next line looks for a shown map and checks that
        // it reports 45 before the link is sent.
        open.setViewpointRotationAsync(45.0)
        assertNotNull(mapAt(activity)?.takeIf { it.mapRotation == 45.0 })
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("arcgis-explorer://?itemID=a1000000000000000000000000000001&center=45.52,-122.68&scale=20000")))
        val map = mapAt(activity, 20000.0)!!
        // The link carries no rotation, so the open map's 45 degrees must remain.
        assertEquals(45.0, map.mapRotation, 1e-9)
    }

    @Test
    fun namedUserImportsAMarkupFileIntoTheOpenMap() {
        val activity = launch(Account(named("wonderland")))
        shows(activity, "City Parks")
        card(activity, "City Parks").performClick()
        mapAt(activity)
        val point = "{\"x\":-122.69,\"y\":45.515,\"spatialReference\":{\"wkid\":4326}}"
        // The markup file holds one labelled element at the point, with its own scale and a center
        // at the same place; scale 20000 is what mapAt waits for at the end.
        val file = File.createTempFile("trail", ".markup").apply { writeText(
            "{\"version\":\"1.0\",\"markup\":{\"name\":\"Trail\",\"elements\":[{\"geometry\":$point,\"color\":3,\"label\":\"Gate\"}]},\"scale\":20000,\"center\":$point}") }
        // The file URI is sent with the application/markup type, and the import prompt is then
        // awaited in the newest window.
        controller.newIntent(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/markup"))
        shows(activity, "Import markup") { windows().last() }
        all(windows().last()).filterIsInstance<EditText>().single().setText("Gate work")
        tap("Import")
        // The names saved in shared preferences must be My markup followed by the imported Gate
        // work.
        assertEquals(listOf("My markup", "Gate work"), MarkupLayerCollection.loadFromSharedPreferences(activity).layers.map { it.name })
        assertNotNull(mapAt(activity, 20000.0))
    }
}
