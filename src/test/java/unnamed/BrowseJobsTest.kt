package unnamed

import android.view.View
import android.widget.CheckedTextView
import androidx.appcompat.widget.SearchView
import com.esri.apps.authentication.account.Account
import com.esri.arcgisruntime.portal.Portal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.portal.PortalServer
import java.io.File

/** Browse jobs on the stand-in portal, for an account the app restores: groups, search, sort. */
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
        val group = shows(activity, "City Parks", "River Trails", gone = listOf("My maps"))
        assertEquals(group.toString(), listOf("City Parks", "River Trails"), group.filter { it in listOf("City Parks", "River Trails", "Tree Survey") })
    }

    @Test
    fun guestSearchesAsTheyType() {
        val activity = launch(Account(loaded(Portal(server.url(), false))))
        shows(activity, "City Parks")
        activity.findViewById<View>(com.esri.explorer.R.id.eaf_browse_search_tool_menu_item).performClick()
        val searchView = find(activity.window.decorView, SearchView::class.java)!!
        searchView.setQuery("zzzz", false)
        shows(activity, "No results")
        searchView.setQuery("trail", false)
        val seen = shows(activity, "River Trails", gone = listOf("City Parks"))
        assertFalse(seen.toString(), "City Parks" in seen)
    }

    @Test
    fun sortByTitleIsKeptAfterRestart() {
        val guest = Account(loaded(Portal(server.url(), false)))
        val titles = listOf("City Parks", "River Trails", "Parks Field Guide")
        val activity = launch(guest)
        shows(activity, *titles.toTypedArray())
        activity.findViewById<View>(com.esri.explorer.R.id.eaf_browse_sort_menu_item).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        shows(activity, "Title") { dialog.window!!.decorView }
        find(dialog.window!!.decorView, CheckedTextView::class.java, "Title")!!.performClick()
        val byTitle = listOf("City Parks", "Parks Field Guide", "River Trails")
        assertEquals(byTitle, shows(activity, *titles.toTypedArray()).filter { it in titles })
        assertEquals(byTitle, browseOf(guest, *titles.toTypedArray()).filter { it in titles })
    }

    @Test
    fun namedUserBrowsesWhenThePortalHasNoHomePageFeaturedContent() {
        server.stop()
        val content = File.createTempFile("portal", "").apply { delete() }
        File("stubs/portal/content").copyRecursively(content)
        File(content, "portal.json").apply { writeText(readText().replace(Regex("\"homePageFeaturedContent\":\\s*\"[^\"]*\",?"), "")) }
        server = PortalServer.start(0, content)
        val seen = browseOf(Account(named("wonderland")), "Favorites", "River Trails")
        assertTrue(seen.toString(), seen.containsAll(listOf("Favorites", "River Trails")))
    }
}
