package unnamed

import android.app.Application
import com.esri.apps.androidsearchmap.data.RecentMapSearchSerializer
import com.esri.apps.commoncomponents.datastructures.RecentList
import com.esri.apps.searchmap.data.RecentMapSearch
import com.esri.apps.searchmap.service.api.SearchMapResult
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecentMapSearchStoreTest {

    @Test
    fun savedRecentSearchesAreRestoredInOrder() {
        val serializer = RecentMapSearchSerializer()
        val place = SearchMapResult.Place("Redlands", Point(-117.19, 34.05, SpatialReferences.getWgs84()), null,
                null, "City", "Redlands, CA", null, null)
        val saved = RecentList(5)
        saved.addItem(serializer.serialize(RecentMapSearch.Suggestion("Redlands, CA, USA", place)))
        saved.addItem(serializer.serialize(RecentMapSearch.Query("coffee")))

        val restored = RecentMapSearchStore(RecentList(5, saved.toJSON())).recentMapSearches

        assertEquals(listOf("coffee", "Redlands, CA, USA"), restored.map { it.label })
        assertEquals(place, (restored[1] as RecentMapSearch.Suggestion).place)
    }

    @Test
    fun unreadableEntriesAreSkipped() {
        val saved = RecentList(5)
        saved.addItem("""{"label":"no title or geometry"}""")
        saved.addItem("not json")
        saved.addItem(RecentMapSearchSerializer().serialize(RecentMapSearch.Query("park")))

        val restored = RecentMapSearchStore(RecentList(5, saved.toJSON())).recentMapSearches

        assertEquals(listOf("park"), restored.map { it.label })
    }
}
