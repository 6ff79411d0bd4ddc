/*
 * Loads the mobile map package at the given path asynchronously, then fills a browse item with the
 * package's item metadata, local download state and sync info, and hands it to the callback. The
 * browse item is the cached one for this id if there is one, otherwise a new one. The file's name
 * is the id used for the cache lookup, the custom title and the sync info. If loading fails, a
 * cached item is still reported as a success, and the error is passed on only when there is none.
 * The file size is filled in later on a background coroutine.
 */
package com.esri.apps.browse.models.service.creator

import android.util.Log

import com.esri.apps.androidcomponents.filecontent.calculateTotalSize
import com.esri.apps.browse.SyncInfo
import com.esri.apps.browse.download.ondemand.LocalMapAreaTitleRepository
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.browse.models.data.BrowseItemCache
import com.esri.apps.browse.models.data.LocalMapAreaPayload
import com.esri.apps.legacyconcurrency.loadAsync
import com.esri.arcgisruntime.mapping.Item
import com.esri.arcgisruntime.mapping.MobileMapPackage
import com.google.common.util.concurrent.FutureCallback

import java.io.File
import java.util.Calendar

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Creates a browse item from a PreplannedMapArea that has been downloaded to a local path.
 */
class LocalMapAreaBrowseItemCreator(
    private val browseItemCache: BrowseItemCache,
    private val createSyncInfo: (String) -> SyncInfo?,
    private val localMapAreaTitleRepository: LocalMapAreaTitleRepository,
    private val webmapItemId: String? = null
) : BrowseItemCreator<File> {

    override fun create(source: File, callback: FutureCallback<BrowseItem>) {
        val path = source.absolutePath
        val itemId = getItemId(source)
        val cachedItem = itemId?.let{ browseItemCache[it] }
        // The cache lookup and custom title are read before loading starts, so the failure branch
        // can fall back to the cached item.
        val customLocalMapAreaTitle = localMapAreaTitleRepository.getMapAreaTitle(itemId)

        val mmp = MobileMapPackage(path)
        mmp.loadAsync(
                { _ ->
                    val mapPackageItem = mmp.item
                    // A cached item is updated in place, so anyone already holding that instance
                    // sees the new values.
                    val browseItem = cachedItem ?: createBrowseItem(itemId, mapPackageItem)

                    browseItem.payload = LocalMapAreaPayload(mmp, webmapItemId)

                    browseItem.createDate = mapPackageItem?.created
                    browseItem.description = mapPackageItem?.description
                    browseItem.snippet = mapPackageItem?.snippet
                    // The area is already on the device, so no download is offered and any
                    // download config is cleared.
                    browseItem.isDownloadable = false
                    browseItem.downloadConfig = null
                    browseItem.isDownloaded = true
                    browseItem.isSyncable = true
                    browseItem.syncInfo = createSyncInfo(itemId)
                    browseItem.extent = mapPackageItem?.extent
                    // The modify date comes from the file's last-modified time, not from the
                    // package metadata.
                    browseItem.modifyDate = Calendar.getInstance().apply { timeInMillis = source.lastModified() }
                    // A title saved in the repository takes precedence over the package's own
                    // title.
                    browseItem.title = customLocalMapAreaTitle ?: mapPackageItem?.title
                    browseItem.filePath = path
                    BrowseItemThumbnailHelper.getInstance().loadThumbnail(mapPackageItem, browseItem)
                    // The size is computed asynchronously, so the callback below usually runs
                    // before fileSizeBytes is set.
                    calculateSize(path, browseItem)

                    callback.onSuccess(browseItem)
                },
                { _, e ->
                    Log.e(TAG, "error loading mobile map package", e)
                    if (cachedItem != null) {
                        callback.onSuccess(cachedItem)
                    } else {
                        callback.onFailure(e)
                    }
                }
        )
    }

    /**
     * The id is the file name, so a package at /data/areas/abc123 gets the id abc123.
     */
    private fun getItemId(source: File) = source.name

    private fun createBrowseItem(itemId: String?, item: Item) : BrowseItem {
        val item = BrowseItem(
                itemId,
                item.title
        )

        // Only items with an id go into the cache, since the cache is keyed by id.
        if (itemId != null) {
            browseItemCache.add(item)
        }

        return item
    }

    private fun calculateSize(path: String, browseItem: BrowseItem) {
        GlobalScope.launch {
            // If the size calculation returns null, fileSizeBytes keeps whatever value it had
            // before.
            File(path).calculateTotalSize()?.let {
                browseItem.fileSizeBytes = it
            }
        }
    }

    companion object {
        const val TAG = "LclPrplnMapAreBwsItmCre"
    }
}
