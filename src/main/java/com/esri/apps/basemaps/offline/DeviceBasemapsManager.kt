/*
 * Finds tile package files under the side-load basemap directories and turns them into loaded
 * basemap items. Every public function starts from getDirs, which keeps only the directories that
 * exist. hasBasemapsChanged compares the paths found now against a cached path list, so callers
 * can skip reloading when nothing changed. loadOfflineBasemaps builds a raster or vector item per
 * file, then suspends while each basemap and its base layers load.
 */
package com.esri.apps.basemaps.offline

import android.content.Context
import com.esri.apps.asalquartz.awaitLoad
import com.esri.apps.commoncomponents.system.ExternalStoragePathProvider
import com.esri.arcgisruntime.data.TileCache
import com.esri.arcgisruntime.data.VectorTileCache
import com.esri.arcgisruntime.loadable.Loadable
import com.google.common.io.Files
import java.io.File

/**
 * Utility object providing functions to create [BasemapItem] objects from local device files or directories.
 */
object DeviceBasemapsManager {
    /**
     * Checks whether any of the side-load basemap directories exists.
     */
    fun folderExists(context: Context) = getDirs(context).isNotEmpty()

    /**
     * Returns the existing side-load basemap directories.
     */
    private fun getDirs(context: Context): List<File> {
        // Configured paths that do not exist are dropped, so an empty result makes folderExists
        // return false.
        return ExternalStoragePathProvider(context).getSideLoadBasemapPaths().map {
            File(it)
        }.filter { dir -> dir.exists() }
    }

    /**
     * Returns whether the supported basemap files on the device differ from the given cached paths.
     */
    fun hasBasemapsChanged(context: Context, cachedItems: List<String>): Boolean {
        // Recursively collects the paths of matching files across all existing directories, the
        // same filter used by loadOfflineBasemaps.
        val loadedItems = getDirs(context).flatMap { dir ->
            dir.walkTopDown().filter { dirFile ->
                dirFile.isFile && dirFile.isSupportedBasemapFileType()
            }.map { basemapFile ->
                basemapFile.path
            }.toList()
        }

        // A different count already proves a change, so the set comparison below is skipped.
        if (loadedItems.size != cachedItems.size) return true

        // With equal counts, any cached path not found on disk means a change. For example, cached
        // [a, b] and found [a, c] leave {b}, so the result is true.
        val changedItems = cachedItems.toMutableSet().apply {
            removeAll(loadedItems)
        }

        return changedItems.isNotEmpty()
    }

    /**
     * Returns recursively discovered basemaps in the device's basemap directories, with each basemap
     * and its base layers loaded.
     */
    suspend fun loadOfflineBasemaps(context: Context): List<BasemapItem> = getDirs(context).let { dirs ->
        dirs.flatMap { dir ->
            val list = dir.walkTopDown().filter { dirFile ->
                dirFile.isFile && dirFile.isSupportedBasemapFileType()
            }.map { basemapFile ->
                val title = Files.getNameWithoutExtension(basemapFile.path)
                // Files matching a vector extension get a vector cache; every other file that
                // passed the filter matched a raster extension.
                val cache = if (basemapFile.isVectorTilePackage())
                    VectorTileCache(basemapFile.path)
                else
                    TileCache(basemapFile.path)
                CacheInfo(cache, title, basemapFile.path)
            }.mapNotNull { cacheInfo ->
                val basemapItem = when (val cache = cacheInfo.tileCache) {
                    is TileCache -> {
                        RasterTileCacheBasemapItem(cache, cacheInfo.title, cacheInfo.filePath)
                    }
                    is VectorTileCache -> {
                        VectorTileCacheBasemapItem(cache, cacheInfo.title, cacheInfo.filePath)
                    }
                    else -> {
                        // Reached only for a cache of neither type, which mapNotNull then drops.
                        null
                    }
                }
                basemapItem
            }.toList()
            list
        }.also { items ->
            items.forEach { item ->
                item.basemap.awaitLoad()
                // Loading runs one item at a time: the basemap first, then each of its base layers
                // in turn.
                item.basemap.baseLayers.forEach { layer ->
                    layer.awaitLoad()
                }
            }
        }
    }

    /**
     * Carries the created cache with its title and path between the two mapping steps.
     */
    private data class CacheInfo(val tileCache: Loadable, val title: String, val filePath: String)
}

private fun File.isSupportedBasemapFileType(): Boolean {
  return isRasterTilePackage() || isVectorTilePackage()
}

private fun File.isRasterTilePackage(): Boolean {
  // Matches the file name's end against each raster extension, ignoring case.
  return FileHelper.rasterTilePackageExtensions.any { extension ->
    name.endsWith(suffix = extension, ignoreCase = true)
  }
}

private fun File.isVectorTilePackage(): Boolean {
  return FileHelper.vectorTilePackageExtensions.any { extension ->
    name.endsWith(suffix = extension, ignoreCase = true)
  }
}
