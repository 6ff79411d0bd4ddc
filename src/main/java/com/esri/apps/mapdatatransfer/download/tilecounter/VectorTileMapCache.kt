package com.esri.apps.mapdatatransfer.download.tilecounter

import android.net.Uri

import com.esri.apps.core.logError
import com.esri.arcgisruntime.layers.ArcGISVectorTiledLayer

import java.io.File
import java.io.FileReader
import java.io.FileWriter
import kotlin.math.abs

/**
 * Caches vector tile maps.
 *
 * This class stores the tile map locally on disk.
 *
 * @param cacheDirectoryPath the directory where tile maps will be cached
 */
internal class VectorTileMapCache(private val cacheDirectoryPath: String) {

    /**
     * Returns the tile map for the input vector tiled layer from the cache, if present.
     *
     * @param layer the vector tiled layer
     *
     * @return the tile map, or null if it isn't available in the cache
     */
    fun get(layer: ArcGISVectorTiledLayer): VectorTileMap? {
        // A layer with no tile map URI has no cache file, so it is treated as a cache miss.
        val cacheFilePath = getCacheFilePath(layer) ?: return null

        val file = File(cacheFilePath)
        if (!file.exists()) return null

        return try {
            val buffer = FileReader(file)
            buffer.use {
                val json = buffer.readText()
                val bytes = json.toByteArray(Charsets.UTF_8)
                VectorTileMap(bytes)
            }
        } catch (t: Throwable) {
            // Any read or parse failure is logged and reported as a miss, so a damaged file
            // behaves like a missing one.
            logError(this, "get: error reading tile map file ($cacheFilePath)", t)
            null
        }
    }

    /**
     * Adds the input vector tile map to the cache.
     *
     * @param layer vector tile layer
     * @param data vector tile map data
     */
    fun add(layer: ArcGISVectorTiledLayer, data: String) {
        val cacheFilePath = getCacheFilePath(layer) ?: return
        // If the directory cannot be created or the old file cannot be removed, the add is skipped
        // and the cache is left as it was.
        if (!createCacheDirectory()) return

        val file = File(cacheFilePath)
        if (!deleteFileIfExists(file)) return

        writeDataToFile(data, file)
    }

    private fun createCacheDirectory(): Boolean {
        val dir = File(cacheDirectoryPath)
        if (dir.exists()) return true

        return try {
            dir.mkdirs()
        } catch (t: Throwable) {
            logError(this, "Error creating vector tile map cache directory ($cacheDirectoryPath)", t)
            return false
        }
    }

    private fun deleteFileIfExists(file: File): Boolean {
        if (!file.exists()) return true
        return try {
            file.delete()
        } catch (_: Throwable) {
            false
        }
    }

    private fun writeDataToFile(data: String, file: File) {
        try {
            // Cached files last only until the JVM exits normally.
            file.deleteOnExit()

            val buffer = FileWriter(file)
            buffer.use {
                it.write(data)
            }

        } catch (t: Throwable) {
            // Write failures are logged and not rethrown, so add() never fails for its caller.
            logError(this, "Error writing tile map to file (${file.absolutePath})", t)
        }
    }

    private fun getCacheFilePath(layer: ArcGISVectorTiledLayer): String? {
        val tileMapUri = getTileMapUri(layer) ?: return null
        val cacheFileName = getCacheFileName(tileMapUri)
        return "${cacheDirectoryPath}${File.separator}${cacheFileName}"
    }

    /**
     * Create a cache file name from the host and path segments from a tilemap URL.
     */
    private fun getCacheFileName(uri: Uri): String {
        // Every URI without a host shares this one file name.
        val authority = uri.host ?: return "unknown.tilemap"
        var hash = authority.hashCode()
        // XOR ignores segment order, and two equal segments cancel out. For example, "a/b" and
        // "b/a" on the same host get the same name.
        uri.pathSegments.forEach { hash = hash xor it.hashCode() }
        // abs(Int.MIN_VALUE) stays negative, so the name can start with "-".
        return "${abs(hash)}.tilemap"
    }
}
