/*
 * Loads a mobile map package file asynchronously and, once loaded, fills a browse item with the
 * package item's metadata and the file's own path, size and modification time, then hands it to
 * the callback. When a cache is given, an item already cached under the same id is reused and
 * updated rather than replaced. A failed load reaches the callback with its error, or with an
 * IllegalStateException naming the path when the load reports none.
 */
package com.esri.apps.browse.models.service.creator

import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.browse.models.data.BrowseItemCache
import com.esri.apps.legacyconcurrency.loadAsync
import com.esri.arcgisruntime.mapping.MobileMapPackage
import com.google.common.util.concurrent.FutureCallback
import java.io.File
import java.util.Calendar

/**
 * Makes a browse item of a mobile map package file on the device; the package is its payload. The
 * item id is the file name without extension.
 */
class OfflineMapPackageBrowseItemCreator(private val itemCache: BrowseItemCache?) : BrowseItemCreator<File> {

    override fun create(source: File, callback: FutureCallback<BrowseItem>) {
        val mobileMapPackage = MobileMapPackage(source.absolutePath)
        mobileMapPackage.loadAsync(
                { _ ->
                    val item = mobileMapPackage.item
                    val itemId = source.nameWithoutExtension
                    // Lookup and add run under the cache's lock so two loads of one id end up
                    // sharing one item; without a cache the lock falls back to this creator and a
                    // fresh item is made every time.
                    val browseItem = synchronized(itemCache ?: this) { itemCache?.get(itemId)
                            ?: BrowseItem(itemId, item?.title).also { itemCache?.add(it) } }
                    browseItem.payload = mobileMapPackage
                    browseItem.createDate = item?.created
                    browseItem.description = item?.description
                    browseItem.snippet = item?.snippet
                    browseItem.extent = item?.extent
                    // The modify date comes from the file on disk, not from the package item's
                    // metadata.
                    browseItem.modifyDate = Calendar.getInstance().apply { timeInMillis = source.lastModified() }
                    // The package already sits on the device, so it is marked downloaded and not
                    // downloadable.
                    browseItem.isDownloadable = false
                    browseItem.isDownloaded = true
                    browseItem.filePath = source.absolutePath
                    browseItem.fileSizeBytes = source.length()
                    BrowseItemThumbnailHelper.getInstance().loadThumbnail(item, browseItem)
                    callback.onSuccess(browseItem)
                },
                { _, e -> callback.onFailure(e ?: IllegalStateException(source.path)) }
        )
    }
}
