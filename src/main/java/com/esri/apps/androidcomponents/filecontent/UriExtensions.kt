/*
 * Extension functions on Uri that read a document's metadata through the content resolver, read
 * image dimensions on a background thread, and compare URIs loosely. getFilename,
 * getLastModifiedDate and getFileSize each query one column through getCursor, read the first row,
 * and turn any exception into null. getFilenameWithoutExtension and getExtension build on
 * getFilename. getScaledImageDimensions returns a future at once and completes it on a pooled
 * thread.
 */
package com.esri.apps.androidcomponents.filecontent

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.OpenableColumns
import android.util.Log
import androidx.exifinterface.media.ExifInterface
import com.esri.apps.commoncomponents.scale
import com.esri.apps.commoncomponents.swap
import com.esri.apps.concurrency.ThreadingUtils
import com.esri.apps.legacyconcurrency.ListenableFutureTask
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.google.common.io.Files
import java.io.File
import java.util.Calendar

/**
 * Returns null when the query gives no cursor or when reading fails, for example when the cursor
 * is empty or the column is absent.
 */
fun Uri.getFilename(context: Context): String? {
    return try {
        getCursor(context, OpenableColumns.DISPLAY_NAME)?.use { nameCursor ->
            nameCursor.moveToFirst()
            // Returning from inside use still closes the cursor, because use closes it in a
            // finally block.
            return nameCursor.getString(nameCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
        }
    } catch (e: Exception) {
        null
    }
}

fun Uri.getFilenameWithoutExtension(context: Context): String? {
    val filename = getFilename(context)
    return filename?.let { Files.getNameWithoutExtension(it) }
}

fun Uri.getExtension(context: Context): String? {
    val filename = getFilename(context)
    // Takes the text after the last dot, so "a.tar.gz" gives "gz", and a name with no dot gives an
    // empty string.
    return filename?.let { File(filename).extension }
}

fun Uri.getLastModifiedDate(context: Context): Calendar? {
    try {
        return getCursor(context, DocumentsContract.Document.COLUMN_LAST_MODIFIED)?.use { nameCursor ->
            nameCursor.moveToFirst()
            val lastModified = nameCursor.getLong(nameCursor.getColumnIndex(DocumentsContract.Document.COLUMN_LAST_MODIFIED))
            // The column holds milliseconds since the epoch, which become the Calendar's time.
            return Calendar.getInstance().apply { timeInMillis = lastModified }
        }
    } catch (e: Exception) {
        return null
    }
}

fun Uri.getFileSize(context: Context): Long? {
    return try {
        getCursor(context, OpenableColumns.SIZE)?.use { nameCursor ->
            nameCursor.moveToFirst()
            return nameCursor.getLong(nameCursor.getColumnIndex(OpenableColumns.SIZE))
        }
    } catch (e: Exception) {
        null
    }
}

/**
 * Callers wait on the returned future; it completes with null, with the scaled size, or with the
 * exception raised while reading.
 */
fun Uri.getScaledImageDimensions(contentResolver: ContentResolver, maxImageSize: Int): ListenableFuture<Pair<Int, Int>?> {

    // Create a ListenableFutureTask to return the scaled image dimensions from a Uri
    val callable = ListenableFutureTask.Callable<Pair<Int, Int>?>()

    val imageFuture: ListenableFutureTask<Pair<Int, Int>?> = ListenableFutureTask(callable)

    try {

        val executor = ThreadingUtils.getMultipleThreadExecutor()

        // Only failures to submit reach the catch below. Each branch inside sets the callable and
        // then runs the future, and a failure inside sets the exception, so listeners always get a result.
        executor.submit(Runnable {

            try { contentResolver.openInputStream(this).use { inputStream ->

            if (inputStream == null) {

                // The callable's value must be set before run, because run completes the future
                // with whatever the callable then holds.
                callable.set(null)
                imageFuture.run()

            } else {

                val exifInterface = ExifInterface(inputStream)

                val width = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0)
                val height = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0)

                // Missing EXIF size tags default to 0, so an image without them yields null rather
                // than a zero size.
                if (width <= 0 || height <= 0) {

                    callable.set(null)
                    imageFuture.run()

                } else {

                    val orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)

                    // For 90 or 270 degree orientations the stored width and height are transposed
                    // for display, so the scaled pair is swapped after scaling; a rotated image
                    // stored as 4000 by 3000 is reported as height by width.
                    val shouldRotate = orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270

                    val scaledDimensions = scale(width to height, maxImageSize, true)

                    val scaledAndRotated = if (shouldRotate) swap(scaledDimensions) else scaledDimensions

                    callable.set(scaledAndRotated)
                    imageFuture.run()
                }
            }
            } } catch (e: Exception) {
                Log.e("UriExtensions", "Error reading image dimensions from Uri", e)
                imageFuture.setException(e)
            }
        })

    } catch (e: Exception) {
        Log.e("UriExtensions", "Error getting InputStream from Uri", e)
        imageFuture.setException(e)
    }

    return imageFuture
}

/**
 * Projects only the requested column; the resolver may return null, which callers treat as no
 * result.
 */
fun Uri.getCursor(context: Context, columnName: String): Cursor? {
    return context.contentResolver.query(this, arrayOf(columnName), null, null, null)
}

fun Uri.getMimeType(context: Context): String? {
    return context.contentResolver.getType(this)
}

fun Uri.isEquivalent(other: Uri): Boolean {
    return compareTo(other) == 0 || sameSchemeAs(other) && sameHostAs(other) && port == other.port && path == other.path
}

private fun Uri.sameSchemeAs(other: Uri): Boolean {
    val scheme = scheme?.toLowerCase()
    val otherScheme = other.scheme?.toLowerCase()

    return when {
        scheme == otherScheme -> true
        // Any two schemes that both start with "http" match, and so do two that both do not.
        scheme?.startsWith("http", true) == otherScheme?.startsWith("http", true) -> true
        else -> false
    }
}

private fun Uri.sameHostAs(other: Uri): Boolean {
    // Hosts compare case-insensitively, and two missing hosts count as equal.
    val host = host?.toLowerCase()
    val otherHost = other.host?.toLowerCase()
    return host == otherHost
}
