/*
 * Reads and writes a saved offline map workspace, which is a directory holding item.json and an
 * optional thumbnail.png. create builds the directory and files from a portal item.
 * loadFromDirectory reads them back, and the private constructor copies the parsed item fields
 * into read-only properties. Helpers list the subfolders of a directory and delete a directory
 * tree. Failures are logged and turned into null, false or an empty list rather than thrown.
 */
package com.esri.apps.browse.models.data

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import com.esri.apps.legacy.utils.PictureUtils
import com.esri.arcgisruntime.portal.PortalItem
import java.io.File
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class LocalOfflineMap private constructor(
    val path: String,
    localPortalItem: LocalPortalItem,
    val thumbnail: Bitmap? = null
) {
    companion object {
        private var TAG = "LocalOfflineMap"

        private const val ITEM_JSON_FILENAME = "item.json"
        private const val THUMBNAIL_FILENAME = "thumbnail.png"

        /**
         * Only a missing or unreadable item.json makes the result null; a missing or undecodable
         * thumbnail still yields a map whose thumbnail is null.
         */
        fun loadFromDirectory(path: String): LocalOfflineMap? {
            val localPortalItem = loadLocalPortalItem(path, ITEM_JSON_FILENAME)
            val localThumbnail = loadLocalThumbnail(path, THUMBNAIL_FILENAME)
            return localPortalItem?.let { LocalOfflineMap(path, it, localThumbnail) }
        }

        /**
         * Skips the thumbnail and returns a pair only when both itemId and title are present in
         * item.json.
         */
        fun loadItemIdAndTitleFromDirectory(path: String): Pair<String, String>? {
            val localItem = loadLocalPortalItem(path, ITEM_JSON_FILENAME)
            val itemId: String? = localItem?.itemId
            val title: String? = localItem?.title
            return if (itemId != null && title != null) itemId to title else null
        }

        // INTERNAL FACTORY --------------------------------------------------------------------------------------------

        private fun loadLocalPortalItem(parentDirectoryPath: String, filename: String): LocalPortalItem? {
            val jsonFile = File(parentDirectoryPath, filename)

            // A missing file returns null without logging, unlike a read or parse failure below.
            if (!jsonFile.exists()) {
                return null
            }

            return try {
                val fileItemJson = jsonFile.readText()
                LocalPortalItem.fromJson(fileItemJson)
            } catch (t: Throwable) {
                Log.e(TAG, "loadLocalPortalItem: failed to read $filename file", t)
                null
            }
        }

        private fun loadLocalThumbnail(path: String, filename: String): Bitmap? {
            val thumbFile = File(path, filename)
            // BitmapFactory.decodeFile returns null when the file is absent or cannot be decoded,
            // so no existence check is needed.
            return BitmapFactory.decodeFile(thumbFile.absolutePath)
        }

        /**
         * Creates a "saved" map workspace on the device local storage.
         * This works by creating a new directory holding the portal item file and, if given, the thumbnail.
         */

        fun create(directoryPath: String,
                   webmapPortalItem: PortalItem,
                   thumbnail: Bitmap? = null): Boolean {
            return try {
                // The mkdirs result is ignored, because it is also false when the directory
                // already exists, so an existing workspace does not stop the write.
                createDirectory(directoryPath)

                createLocalPortalItemFile(directoryPath, webmapPortalItem)

                if (thumbnail != null) {
                    createLocalPortalItemThumbnail(directoryPath, thumbnail)
                }

                // Reached only when every step returned without throwing.
                true
            } catch (t: Throwable) {
                Log.e(TAG, "createOnDevice: failed", t)
                false
            }
        }

        private fun createDirectory(path: String): Boolean = File(path).mkdirs()

        @Throws(IOException::class)
        private fun createLocalPortalItemFile(offlineMapPath: String, webmapPortalItem: PortalItem) {
            webmapPortalItem.saveToFile(offlineMapPath, ITEM_JSON_FILENAME)
        }

        private fun createLocalPortalItemThumbnail(offlineMapPath: String, thumbnail: Bitmap) {
            val thumbnailFilePath = File(offlineMapPath, THUMBNAIL_FILENAME).absolutePath
            PictureUtils.saveBitmap(thumbnail, thumbnailFilePath)
        }

        /**
         * The work runs on the caller's thread before resuming. listFiles gives null for a missing
         * path or a plain file, so filter then throws and the result is an empty list.
         */
        suspend fun getMapAreaFolders(directoryPath: String): List<File> = suspendCoroutine { continuation ->
            try {
                val folders = File(directoryPath).listFiles()
                        .filter { it.isDirectory }
                continuation.resume(folders)
            } catch (t: Throwable) {
                Log.e(TAG, "getPreplannedMapAreaFolders:", t)
                continuation.resume(emptyList())
            }
        }

        fun delete(directoryPath: String) {
            try {
                // A partial delete leaves a false result that is ignored, so it goes unreported.
                File(directoryPath).deleteRecursively()
            } catch (t: Throwable) {
                Log.e(TAG, "delete:", t)
            }
        }

    }

    /**
     * The non-null assertion makes every instance carry an itemId, and construction throws if the
     * parsed item lacks one.
     */
    val itemId: String = localPortalItem.itemId!!
    val title: String? = localPortalItem.title
    val itemDescription: String? = localPortalItem.itemDescription
    val snippet: String? = localPortalItem.snippet
    val owner: String? = localPortalItem.owner
    val typeKeywords: List<String>? = localPortalItem.typeKeywords
    val tags: List<String>? = localPortalItem.tags
    val created: Long? = localPortalItem.created
    val modified: Long? = localPortalItem.modified
}
