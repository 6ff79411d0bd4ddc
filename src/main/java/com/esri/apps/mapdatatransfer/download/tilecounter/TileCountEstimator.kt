package com.esri.apps.mapdatatransfer.download.tilecounter

import android.net.Uri
import com.esri.apps.commonruntime.map.rasterTileLayers
import com.esri.apps.commonruntime.map.vectorTileLayers
import com.esri.apps.core.logError
import com.esri.arcgisruntime.arcgisservices.LevelOfDetail
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.layers.ArcGISVectorTiledLayer
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.portal.Portal
import java.net.URL
import kotlin.math.floor
import kotlin.math.pow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The tile map resource of a vector tile service; null for a layer without a service URL. */
internal fun getTileMapUri(layer: ArcGISVectorTiledLayer): Uri? =
    layer.uri?.takeIf { it.startsWith("http") }?.let { Uri.parse(it.trimEnd('/') + "/tilemap") }

/**
 * Estimates how many tiles the tiled layers of a map need for an area, down to a maximum scale, and
 * finds the largest area around a center that stays within [MAX_TILE_COUNT]. Tiles are counted on
 * the web mercator grid (256 pixel tiles at 96 dpi); vector tile layers count only the tiles their
 * tile map says exist.
 *
 * @param cacheDirectoryPath where the vector tile maps are cached
 */
class TileCountEstimator(cacheDirectoryPath: String) {

    private class TiledLayer(val scales: List<Double>, val tileMap: VectorTileMap?)

    private val tileMapCache = VectorTileMapCache(cacheDirectoryPath)
    private var layers = emptyList<TiledLayer>()
    private var maxScale = 0.0

    var isInitialized = false
        private set

    /** Reads the levels (and tile maps) of the map's tiled layers. Returns false on failure. */
    @Suppress("UNUSED_PARAMETER")
    suspend fun initialize(portal: Portal?, map: ArcGISMap): Boolean = withContext(Dispatchers.IO) {
        try {
            layers = map.vectorTileLayers.map { TiledLayer(scalesOf(it.sourceInfo?.levelsOfDetail), loadTileMap(it)) } +
                map.rasterTileLayers.map { TiledLayer(scalesOf(it.mapServiceInfo?.tileInfo?.levelsOfDetail), null) }
            isInitialized = true
            true
        } catch (t: Throwable) {
            logError(this, "initialize: failed", t)
            false
        }
    }

    fun setMaxScale(scale: Double) {
        maxScale = scale
    }

    /**
     * The extent itself when its tiles fit in [MAX_TILE_COUNT], else the largest extent with the
     * same center and shape that fits; null before initialization.
     */
    suspend fun calculateMaximumDownloadableArea(extent: Envelope): Envelope? = withContext(Dispatchers.Default) {
        if (!isInitialized) return@withContext null
        if (countTiles(extent) <= MAX_TILE_COUNT) return@withContext extent
        var low = 0.0
        var high = 1.0
        repeat(20) {
            val factor = (low + high) / 2
            if (countTiles(scaled(extent, factor)) <= MAX_TILE_COUNT) low = factor else high = factor
        }
        scaled(extent, low)
    }

    /** The number of tiles all tiled layers need for [extent] at the levels down to the maximum scale. */
    fun countTiles(extent: Envelope): Long {
        val mercator = GeometryEngine.project(extent, SpatialReferences.getWebMercator()).extent
        return layers.sumOf { layer ->
            layer.scales.filter { it >= maxScale }.sumOf { scale -> countLayerTiles(layer, mercator, scale) }
        }
    }

    private fun countLayerTiles(layer: TiledLayer, extent: Envelope, scale: Double): Long {
        val tileSpan = scale * METERS_PER_INCH / DPI * TILE_SIZE
        val columns = tileIndex(extent.xMin - ORIGIN_X, tileSpan)..tileIndex(extent.xMax - ORIGIN_X, tileSpan)
        val rows = tileIndex(ORIGIN_Y - extent.yMax, tileSpan)..tileIndex(ORIGIN_Y - extent.yMin, tileSpan)
        val tileMap = layer.tileMap ?: return (columns.last - columns.first + 1) * (rows.last - rows.first + 1)
        val level = Math.round(Math.log(LEVEL_0_SCALE / scale) / Math.log(2.0)).toInt()
        return tileMap.countTiles(level, columns, rows)
    }

    private fun tileIndex(distance: Double, tileSpan: Double) = floor(distance / tileSpan).toLong()

    private fun scaled(extent: Envelope, factor: Double) =
        Envelope(extent.center, extent.width * factor, extent.height * factor)

    private fun scalesOf(levelsOfDetail: List<LevelOfDetail>?) =
        levelsOfDetail?.map { it.scale }?.takeIf { it.isNotEmpty() } ?: (0..23).map { LEVEL_0_SCALE / 2.0.pow(it) }

    private fun loadTileMap(layer: ArcGISVectorTiledLayer): VectorTileMap? {
        tileMapCache.get(layer)?.let { return it }
        val uri = getTileMapUri(layer) ?: return null
        return try {
            val data = URL(uri.toString()).readText()
            tileMapCache.add(layer, data)
            VectorTileMap(data.toByteArray(Charsets.UTF_8))
        } catch (t: Throwable) {
            logError(this, "loadTileMap: no tile map for ${layer.uri}", t)
            null
        }
    }

    companion object {
        /** The most tiles one map area download may hold. */
        const val MAX_TILE_COUNT = 100_000L

        private const val TILE_SIZE = 256
        private const val DPI = 96.0
        private const val METERS_PER_INCH = 0.0254
        private const val ORIGIN_X = -20037508.342789244
        private const val ORIGIN_Y = 20037508.342789244
        private const val LEVEL_0_SCALE = 2 * ORIGIN_Y / TILE_SIZE * DPI / METERS_PER_INCH
    }
}
