package com.esri.apps.androidmedia

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import com.esri.apps.androidcore.permission.PermissionsRequester
import com.esri.apps.androidcore.resources.ResourceProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.OutputStream

/**
 * Media files of attachments on the device: saving them to the shared photo, video, music or download collections.
 *
 * @param onUnknownMediaFileType shows a message for a file whose media type cannot be told
 * @param attachmentSizeMessage the prompt for choosing the size of new photo attachments
 * @param videoCompressor compresses videos before they are attached, if given
 */
class MediaService(
    private val context: Context,
    private val resourceProvider: ResourceProvider,
    private val getActivity: suspend () -> Activity?,
    private val onUnknownMediaFileType: (String) -> Unit,
    val attachmentSizeMessage: String,
    val videoCompressor: VideoCompressor?,
    private val permissionsRequester: PermissionsRequester? = null
) {

    /**
     * Copies the content of [uri] into the shared collection that suits [contentType]; files that are not photos,
     * videos or audio go to downloads. Returns false if the content cannot be read or written.
     */
    suspend fun saveToDevice(uri: Uri, filename: String, contentType: String?): Boolean = withContext(Dispatchers.IO) {
        val mimeType = contentType
            ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(filename.substringAfterLast('.', ""))
        val directory = when (mimeType?.substringBefore('/')) {
            "image" -> Environment.DIRECTORY_PICTURES
            "video" -> Environment.DIRECTORY_MOVIES
            "audio" -> Environment.DIRECTORY_MUSIC
            else -> Environment.DIRECTORY_DOWNLOADS
        }
        try {
            context.contentResolver.openInputStream(uri)?.use { input ->
                openOutput(filename, mimeType, directory)?.use { output -> input.copyTo(output) }
            } != null
        } catch (error: Exception) {
            false
        }
    }

    private fun openOutput(filename: String, mimeType: String?, directory: String): OutputStream? {
        val resolver = context.contentResolver
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val collection = when (directory) {
                Environment.DIRECTORY_PICTURES -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                Environment.DIRECTORY_MOVIES -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                Environment.DIRECTORY_MUSIC -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                else -> MediaStore.Downloads.EXTERNAL_CONTENT_URI
            }
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
                put(MediaStore.MediaColumns.RELATIVE_PATH, directory)
                mimeType?.let { put(MediaStore.MediaColumns.MIME_TYPE, it) }
            }
            return resolver.insert(collection, values)?.let { resolver.openOutputStream(it) }
        }
        @Suppress("DEPRECATION")
        val file = File(Environment.getExternalStoragePublicDirectory(directory).apply { mkdirs() }, filename)
        return object : java.io.FileOutputStream(file) {
            override fun close() {
                super.close()
                MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), arrayOf(mimeType), null)
            }
        }
    }
}
