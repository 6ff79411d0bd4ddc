/*
 * Tests a browse data source and the background helper that turns raw sources into browse items.
 * The first test refreshes a source whose fetcher has not fetched yet and expects an empty,
 * error-free result. The second gives the helper a creator that throws for one input and expects
 * the page to keep the others in order.
 */
package com.esri.apps.browse.models.service.datasource

import android.os.Looper
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.browse.models.data.PreplannedMapAreaPayload
import com.esri.apps.browse.models.service.creator.BackgroundBrowseItemCreatorHelper
import com.esri.apps.browse.models.service.creator.BrowseItemCreator
import com.esri.apps.browse.models.service.fetcher.remote.OnlinePreplannedMapAreaFetcher
import com.google.common.util.concurrent.FutureCallback
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BrowseDataSourceImplTest {
    /**
     * Never calls back, so any item it is asked to create would stay pending.
     */
    private val noAreas = object : BrowseItemCreator<PreplannedMapAreaPayload> {
        override fun create(source: PreplannedMapAreaPayload, callback: FutureCallback<BrowseItem>) = Unit
    }

    @Test
    fun aRefreshBeforeTheFirstFetchReadsAsAnEmptyList() {
        val source = BrowseDataSourceImpl("Areas", OnlinePreplannedMapAreaFetcher(null, "map1", noAreas))
        var refreshed = false

        source.refresh { refreshed = true }
        // Runs the refresh's posted work, so the callback has fired before the assertions.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(refreshed)
        assertNull(source.error)
        assertEquals(0, source.size())
    }

    @Test
    fun anItemWhoseCreatorThrowsIsLeftOutOfThePage() {
        val creator = object : BrowseItemCreator<String> {
            override fun create(source: String, callback: FutureCallback<BrowseItem>) {
                // Throws synchronously, before any callback, so the helper must catch throws from
                // create and not only failure callbacks.
                if (source == "bad") throw IllegalArgumentException("unsupported item type")
                callback.onSuccess(BrowseItem(source, source))
            }
        }

        val page = BackgroundBrowseItemCreatorHelper<String>().create(creator, listOf("a", "bad", "b"))

        // The page is a future and is waited for at most 5 seconds. The items keep input order,
        // with the failed one removed.
        assertEquals(listOf("a", "b"), page.get(5, TimeUnit.SECONDS).map { it.title })
    }
}
