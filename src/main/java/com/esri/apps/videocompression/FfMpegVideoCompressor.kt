/*
 * Compresses a video behind a content Uri by copying it to a local file and re-encoding it with an
 * ffmpeg binary into a smaller H.264/AAC file, returning the result as a future content Uri.
 * compress loads the binary, reads the source metadata and then hands off to doCompression, which
 * copies the source, builds the ffmpeg argument list and runs it on a background executor. The
 * output size comes from getDestinationDimensions and the bitrate from calculateVideoBitrateKbps.
 * Both the copy and the output live in destinationDir; the copy is always deleted, and the output
 * is kept only on success.
 */
package com.esri.apps.videocompression

import android.content.ContentResolver
import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log
import android.webkit.MimeTypeMap
import com.esri.apps.androidcomponents.filecontent.getContentUri
import com.esri.apps.androidcomponents.filecontent.getFilename
import com.esri.apps.androidcomponents.filecontent.getUniqueFilename
import com.esri.apps.androidmedia.VideoCompressor
import com.esri.apps.androidmedia.contentType
import com.esri.apps.androidmedia.durationMillis
import com.esri.apps.androidmedia.height
import com.esri.apps.androidmedia.rawCreateDate
import com.esri.apps.androidmedia.rotation
import com.esri.apps.androidmedia.width
import com.esri.apps.androidmedia.init
import com.esri.apps.concurrency.ThreadingUtils
import com.esri.apps.legacyconcurrency.ListenableFutureTask
import com.esri.apps.legacyconcurrency.addCallback
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler
import com.github.hiteshsondhi88.libffmpeg.FFmpeg
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

/**
 * An ffmpeg based video compressor.
 * @param context an Android context
 * @param destinationDirOverride a destination for the compressed media (optional)
 */
class FfMpegVideoCompressor(private val context: Context, destinationDirOverride: File? = null) : VideoCompressor {

    companion object {
        /**
         * Used for the output directory under either external or internal app storage.
         */
        private const val COMPRESSED_MEDIA_DIRECTORY_NAME = "media_cache"
        private const val TAG = "FfMpegVideoCompressor"
    }

    /** desired dimension of the output video. The longer dimension of the output video will not be greater than this */
    var maxDimen = 640
    /** desired bitrate of the output audio */
    var audioBitrateKbps = 64L
    /** desired bitrate of the output video if the length of the video cannot be determined from the source */
    var defaultVideoBitrateKbps = 1000L

    /**
     * Read from the context on every access rather than cached.
     */
    private val contentResolver: ContentResolver
        get() = context.contentResolver

    // Falls back to internal storage when the external directory is not writable
    override val destinationDir: File by lazy {
        // A caller-supplied directory wins outright and is neither created nor checked for
        // writability; the lazy block runs once, so the choice is fixed for the instance's
        // lifetime.
        destinationDirOverride
            ?: File(context.getExternalFilesDir(null), COMPRESSED_MEDIA_DIRECTORY_NAME).let { externalDir ->
                externalDir.mkdirs()
                if (externalDir.canWrite()) {
                    externalDir
                }
                else {
                    File(context.filesDir, COMPRESSED_MEDIA_DIRECTORY_NAME).apply {
                        mkdirs()
                    }
                }
            }
    }

    /**
     * Returns at once; the future is completed later from the binary-load callback, the metadata
     * callback and the ffmpeg handler, or immediately if loading throws.
     */
    override fun compress(uri: Uri): ListenableFuture<Uri> {
        val output = ListenableFutureTask.Callable<Uri>()
        val outputTask = ListenableFutureTask(output)
        val ffmpeg = FFmpeg.getInstance(context)

        try {
            ffmpeg.loadBinary(object : LoadBinaryResponseHandler() {
                override fun onSuccess() {
                    Log.d(TAG, "Loaded FFmpeg binary")
                    // Cancellation is checked here and before every completion so a cancelled
                    // future is never set afterwards.
                    if (outputTask.isCancelled) {
                        return
                    }
                    val mediaMetadataRetriever = MediaMetadataRetriever()
                    // The metadata is read inside init's callback, and the retriever is released
                    // once all values are copied out, before the long compression starts.
                    mediaMetadataRetriever.init(context, uri) {
                        val durationMillis = mediaMetadataRetriever.durationMillis
                        val (width, height) = mediaMetadataRetriever.dimensions
                        val rawCreateDate = mediaMetadataRetriever.rawCreateDate
                        // Falls back to the resolver's type when the metadata has none; a null
                        // type then becomes an empty string and a null extension an empty
                        // extension.
                        val mimeType = mediaMetadataRetriever.contentType ?: contentResolver.getType(uri)
                        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
                        mediaMetadataRetriever.release()
                        val (desiredWidth, desiredHeight) = getDestinationDimensions(width, height)
                        doCompression(
                            ffmpeg,
                            uri,
                            durationMillis,
                            desiredWidth,
                            desiredHeight,
                            mimeType ?: "",
                            extension ?: "",
                            rawCreateDate
                        ).addCallback({ destUri: Uri? ->
                            if (!outputTask.isCancelled) {
                                // The Uri is stored before run() so that running the task
                                // completes it with that value.
                                output.set(destUri)
                                outputTask.run()
                            }
                        }, { error: Throwable? ->
                            if (!outputTask.isCancelled) {
                                outputTask.setException(error)
                            }
                        })
                    }
                }

                override fun onFailure() {
                    Log.d(TAG, "Failed loading FFmpeg binary")
                    if (!outputTask.isCancelled) {
                        // Load failure surfaces as an exception on the returned future instead of
                        // a silent no-op.
                        outputTask.setException(RuntimeException("Failed loading FFmpeg binary"))
                    }
                }
            })
        }
        catch (error: Exception) {
            Log.e(TAG, "Error loading FFmpeg", error)
            if (!outputTask.isCancelled) {
                outputTask.setException(error)
            }
        }

        return outputTask
    }

    private fun doCompression(
        ffmpeg: FFmpeg,
        sourceUri: Uri,
        durationMillis: Long,
        desiredWidth: Int,
        desiredHeight: Int,
        mimeType: String,
        extension: String,
        origCreateDate: String?
    ) : ListenableFuture<Uri> {

        val output = ListenableFutureTask.Callable<Uri>()
        val outputTask = ListenableFutureTask(output)

        ThreadingUtils.getMultipleThreadExecutor().submit(Runnable {
            var copiedFile: File? = null
            try {
                // The source is copied to a UUID-named file in destinationDir so ffmpeg gets a
                // file path; with an empty extension the name simply ends in a dot.
                val sourceFile = createCopied(sourceUri, "${createUniqueFilename()}.$extension")
                // Remembered so the catch block can delete the copy if a later step throws.
                copiedFile = sourceFile

                val videoBitrateKbps = calculateVideoBitrateKbps(durationMillis)

                val destinationDir = destinationDir
                // Keeps the source's display name when available, and getUniqueFilename avoids
                // clobbering an existing output with the same name.
                val filename = sourceUri.getFilename(context) ?: createUniqueFilename()
                val destination = File(destinationDir, destinationDir.getUniqueFilename(filename))

                // Takes the MIME subtype as the container format, e.g. "video/mp4" gives "mp4"; an
                // empty type splits to a single element, so format is null and no -f is passed.
                val format = mimeType.split("/").getOrNull(1)
                val command = getCommand(
                    sourceFile.absolutePath,
                    destination.absolutePath,
                    videoBitrateKbps,
                    audioBitrateKbps,
                    desiredWidth,
                    desiredHeight,
                    format,
                    origCreateDate
                )

                Log.d(TAG, "ffmpeg ${command.joinToString(separator = " ")}")

                with(VideoCompressionHandler()) {
                    // On success only the temporary copy is removed; the destination is reported
                    // as a content Uri.
                    successCallback = {
                        cleanUp(setOf(sourceFile))
                        output.set(destination.getContentUri(context))
                        outputTask.run()
                    }
                    // On failure both files are removed and the ffmpeg message becomes the
                    // exception text.
                    failureCallback = {
                        cleanUp(setOf(sourceFile, destination))
                        outputTask.setException(RuntimeException(it))
                    }
                    // Called only after both lateinit callbacks are assigned, since the handler
                    // invokes them.
                    ffmpeg.execute(command, this)
                }
            }
            catch (error: Throwable) {
                // Covers copy, naming and execute errors; the future fails with the original
                // throwable.
                Log.e(TAG, "Error copying Uri to File", error)
                cleanUp(setOf(copiedFile))
                outputTask.setException(error)
            }
        })

        return outputTask
    }

    private val MediaMetadataRetriever.dimensions: Pair<Int, Int>
        get() {
            val rotation = rotation

            // A 90 or 270 degree rotation swaps the reported dimensions so they match the
            // displayed orientation, e.g. 1920x1080 with rotation 90 yields 1080x1920.
            return if (rotation % 180 == 0) {
                width to height
            }
            else {
                height to width
            }
        }

    private fun getDestinationDimensions(width: Int, height: Int): Pair<Int, Int> {
        var desiredWidth = width
        var desiredHeight = height
        // Videos within maxDimen on both sides keep their original size; otherwise the longer side
        // becomes maxDimen and the other scales proportionally.
        if (desiredWidth > maxDimen || desiredHeight > maxDimen) {
            if (desiredWidth >= desiredHeight) {
                // Truncating then /2*2 rounds the scaled side down to an even number, e.g.
                // 1280x718 at 640 gives 718/1280*640 = 359, so 358, and 1920x1080 gives 640x360.
                desiredHeight = (desiredHeight.toFloat() / desiredWidth * maxDimen).toInt() / 2 * 2
                desiredWidth = maxDimen
            }
            else {
                desiredWidth = (desiredWidth.toFloat() / desiredHeight * maxDimen).toInt() / 2 * 2
                desiredHeight = maxDimen
            }
        }

        return desiredWidth to desiredHeight
    }

    private fun calculateVideoBitrateKbps(durationMillis: Long): Long {
        val desiredTotalBitrateKbps = when {
            // Spreads maxUncompressedBytes over the duration: bytes*8/1024 gives kilobits, divided
            // by seconds; e.g. 12,800,000 bytes over 100,000 ms gives 1000 kbps.
            durationMillis > 0 -> ((maxUncompressedBytes * 8f) / 1024 / (durationMillis / 1000f)).toLong()
            else -> defaultVideoBitrateKbps
        }

        // Audio is subtracted so video plus audio stays near the total, e.g. 1000 - 64 = 936 kbps.
        return desiredTotalBitrateKbps - audioBitrateKbps
    }

    private fun createCopied(sourceUri: Uri, filename: String) : File {
        // Overwrites any same-named file (append is false); use closes both streams even if
        // reading or writing throws.
        return File(destinationDir, filename).apply {
            BufferedInputStream(contentResolver.openInputStream(sourceUri)).use { inputStream ->
                BufferedOutputStream(FileOutputStream(this, false)).use { outputStream ->
                    val buf = ByteArray(1024)
                    var count: Int
                    // read returns -1 at end of stream; each chunk writes only the count bytes
                    // actually read.
                    while (inputStream.read(buf).also { count = it } != -1) {
                        outputStream.write(buf, 0, count)
                    }
                }
            }
        }
    }

    private fun createUniqueFilename(): String {
        return UUID.randomUUID().toString()
    }

    /**
     * Each doCompression call creates its own handler and assigns both callbacks, so each
     * success or failure reaches the call that started it.
     */
    private class VideoCompressionHandler : ExecuteBinaryResponseHandler() {
        /**
         * Must be assigned before ffmpeg calls back, or invoking it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var successCallback: (message: String?) -> Unit
        lateinit var failureCallback : (message: String?) -> Unit

        override fun onSuccess(message: String?) {
            Log.d(TAG, "Compression success: $message")
            successCallback(message)
        }

        override fun onFailure(message: String?) {
            Log.w(TAG, "Compression failure: $message")
            failureCallback(message)
        }

        override fun onProgress(message: String?) {
            Log.d(TAG, "Compression progress: $message")
        }

        override fun onStart() {
            Log.d(TAG, "Compression start")
        }

        override fun onFinish() {
            Log.d(TAG, "Compression finish")
        }
    }

    private fun cleanUp(filesToDelete: Iterable<File?>? = null) {
        // Null collections and null entries are skipped, so callers can pass a file that was never
        // created.
        filesToDelete?.forEach { file ->
            file?.let {
                try {
                    it.delete()
                }
                catch (error: Exception) {
                    // Deletion errors are only logged so cleanup never masks the original success
                    // or failure.
                    Log.d(TAG, "Error deleting file ${file.absolutePath}", error)
                }
            }
        }
    }

    /**
     * Builds ffmpeg arguments; the fixed options set 18 fps, mono 44.1 kHz audio and the fastest
     * x264 preset, trading quality for speed.
     */
    private fun getCommand(source: String,
                           destination: String,
                           videoBitrateKbps: Long,
                           audioBitrateKbps: Long,
                           width: Int,
                           height: Int,
                           format: String?,
                           createDate: String?): Array<String> =
        mutableListOf(
            "-y", // overwrite output files
            "-i", source, // source media
            "-codec:v", "libx264", // H.264 encoded output
            "-codec:a", "aac", // AAC encoded output
            "-r", "18", // frames per second
            "-ar", "44100", // sample rate
            "-ac", "1", // audio channels
            "-b:a", "${audioBitrateKbps}k", // target audio bitrate in kbits (1000s bits) per second
            "-b:v", "${videoBitrateKbps}k", // target video bitrate in kbits (1000s bits) per second
            "-s", "${width}x$height", // size of output
            "-preset", "ultrafast"
        ).apply {
            // Optional output options are appended before the destination, since ffmpeg applies
            // options to the output file that follows them.
            format?.let {
                add("-f") // force format
                add(it)
            }
            createDate?.let {
                add("-timestamp") // recording timestamp of the output
                add(it)
            }
            // The destination must stay the last argument so it is read as the output file.
            add(destination)
        }.toTypedArray()

}
