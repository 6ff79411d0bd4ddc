/*
 * Tests TileCountEstimator on Web Mercator envelopes: how many tiles an area needs from level 0
 * down to the chosen maximum scale, and how an area over the tile limit is cut down around its
 * centre. Both tests get their estimator from one helper, which initializes it against a map and
 * only then sets the maximum scale.
 */
package com.esri.apps.mapdatatransfer.download.tilecounter

import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.layers.ArcGISTiledLayer
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.Basemap
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class TileCountEstimatorTest {
    @get:Rule val cache = TemporaryFolder()

    /**
     * The estimator's cache goes in the rule's temporary folder, and initialize must report true
     * before setMaxScale is applied.
     */
    private fun estimator(maxScale: Double) = TileCountEstimator(cache.root.path).apply {
        runBlocking { assertTrue(initialize(null, ArcGISMap(Basemap(ArcGISTiledLayer("http://localhost/none"))))) }
        setMaxScale(maxScale)
    }

    @Test
    fun countsTheTilesOfEveryLevelDownToTheChosenScale() {
        // An area around the grid origin: one tile at level 0, four at each deeper level; levels 0-3 are above 70M.
        val area = Envelope(-1000.0, -1000.0, 1000.0, 1000.0, SpatialReferences.getWebMercator())
        assertEquals(1L + 4 + 4 + 4, estimator(70_000_000.0).countTiles(area))
    }

    @Test
    fun anAreaWithTooManyTilesShrinksAroundItsCenterUntilItFits() = runBlocking {
        val estimator = estimator(10_000.0)
        val small = Envelope(0.0, 0.0, 5_000.0, 5_000.0, SpatialReferences.getWebMercator())
        // An area already within the limit comes back as the same instance, not as a copy.
        assertSame(small, estimator.calculateMaximumDownloadableArea(small))
        val large = Envelope(0.0, 0.0, 2_000_000.0, 1_000_000.0, SpatialReferences.getWebMercator())
        val fitted = estimator.calculateMaximumDownloadableArea(large)!!
        assertTrue(estimator.countTiles(fitted) <= TileCountEstimator.MAX_TILE_COUNT)
        // The 2,000,000 by 1,000,000 area has its centre at x = 1,000,000 and a 2:1 shape, and the
        // fitted area must keep both while being narrower.
        assertEquals(1_000_000.0, fitted.center.x, 1.0)
        assertEquals(2.0, fitted.width / fitted.height, 1e-6)
        assertTrue(fitted.width < large.width)
    }
}
