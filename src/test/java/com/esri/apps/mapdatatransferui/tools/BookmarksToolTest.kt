/*
 * Tests BookmarksTool with a delegate that records the viewpoint it is given and keeps the panel
 * content in a local variable. The delegate's currentPanelContent reads that variable back, so the
 * tool can see what the panel holds. Invoking the tool shows a BookmarksViewModel, choosing an
 * entry moves the map and hides the panel, and invoking again while the panel is shown hides it.
 */
package com.esri.apps.mapdatatransferui.tools

import android.app.Application
import com.esri.apps.androidcore.resources.ResourceProviderImpl
import com.esri.apps.mapping.bookmarks.BookmarksViewModel
import com.esri.apps.mvvm.ViewModel
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.Bookmark
import com.esri.arcgisruntime.mapping.Viewpoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BookmarksToolTest {

    @Test
    fun choosingABookmarkMovesTheMapAndClosesThePanel() {
        val map = ArcGISMap()
        map.initialViewpoint = Viewpoint(34.0, -117.0, 50000.0)
        val harbor = Viewpoint(33.7, -118.2, 10000.0)
        // The title holds an HTML entity, and the listed title must show it decoded as a plain
        // ampersand.
        map.bookmarks.add(Bookmark("Harbor &amp; Pier", harbor))
        var panel: ViewModel? = null
        var viewpoint: Viewpoint? = null
        val delegate = object : BookmarksTool.Delegate {
            override fun setViewpoint(viewpoint_: Viewpoint) { viewpoint = viewpoint_ }
            override fun showInPanel(viewModel: ViewModel) { panel = viewModel }
            override fun hidePanel() { panel = null }
            override val currentPanelContent: ViewModel? get() = panel
        }
        val tool = BookmarksTool(ResourceProviderImpl { RuntimeEnvironment.getApplication() }, delegate, map) {}

        tool()
        val items = (panel as BookmarksViewModel).bookmarks
        // The list starts with an entry titled Bookmark, built from the map's initial viewpoint,
        // ahead of the map's own bookmarks.
        assertEquals(listOf("Bookmark", "Harbor & Pier"), items.map { it.title })
        assertSame(map.initialViewpoint, items[0].bookmark.viewpoint)

        // Selecting the second entry must pass the bookmark's own Viewpoint instance to the
        // delegate and then clear the panel.
        items[1].bookmarkSelected()
        assertSame(harbor, viewpoint)
        assertNull(panel)
    }

    @Test
    fun invokingAgainWhileShownClosesThePanel() {
        var panel: ViewModel? = null
        var shown = 0
        val delegate = object : BookmarksTool.Delegate {
            override fun setViewpoint(viewpoint: Viewpoint) {}
            override fun showInPanel(viewModel: ViewModel) { panel = viewModel }
            override fun hidePanel() { panel = null }
            override val currentPanelContent: ViewModel? get() = panel
        }
        // The trailing lambda counts how often it runs; after two invocations it must have run
        // once, and the panel must be empty.
        val tool = BookmarksTool(ResourceProviderImpl { RuntimeEnvironment.getApplication() }, delegate, ArcGISMap()) { shown++ }

        tool()
        tool()
        assertNull(panel)
        assertEquals(1, shown)
    }
}
