package com.esri.apps.androidattachments.data

import android.content.Context
import android.location.Location
import android.net.Uri
import androidx.databinding.Bindable
import androidx.exifinterface.media.ExifInterface
import com.esri.apps.androidattachments.BR
import com.esri.apps.concurrency.ThreadingUtils
import com.esri.apps.mvvm.bindable
import com.esri.arcgisruntime.data.ArcGISFeature
import com.esri.arcgisruntime.data.Attachment
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.regex.Pattern

class PhotoAttachmentItem : AttachmentItem {
    private val context: Context

    constructor(
            context: Context,
            feature: ArcGISFeature,
            attachment: Attachment
    ) : super(feature, attachment) {
        this.context = context
    }

    constructor(context: Context, uri: Uri?, contentType: String?) : super(uri, contentType) {
        this.context = context
    }

    constructor(context: Context, photoAttachmentItem: PhotoAttachmentItem) : super(photoAttachmentItem) {
        this.context = context
    }

    /**
     * The lat, long location of place where picture was taken.
     */
    @get:Bindable
    var location: Location? by bindable(BR.location, null)

    @get:Bindable
    override var uri: Uri?
        get() = super.uri
        set(value) {
            super.uri = value
            // The EXIF read runs on a background thread, so createDate is set some time after the
            // setter returns. A null uri leaves createDate as it was.
            uri?.let { uri ->
                initExifInterface(uri) { exifInterface ->
                    val date = getCreateDate(exifInterface)
                    if (this.uri == uri) createDate = date
                }
            }
        }

    private fun initExifInterface(uri: Uri, callback: (ExifInterface) -> Unit) {
        ThreadingUtils.getMultipleThreadExecutor().submit(Runnable {
            // If the resolver gives no stream, the callback never runs and createDate stays
            // unchanged.
            context.contentResolver.openInputStream(uri)?.use { inputStream ->
                val exifInterface = ExifInterface(inputStream)
                // This runs on the executor thread, not the caller's thread.
                callback(exifInterface)
            }
        })
    }

    /**
     * @param exif The EXIF data of the photo.
     * @return the creation time as a [Calendar], or null if there is no valid timestamp.
     */
    private fun getCreateDate(exif: ExifInterface): Calendar? {
        // Get timestamp.
        val timestamp = getCreateTimestamp(exif)
        // Any negative result, including the -1 "no timestamp" value, yields null.
        if (timestamp >= 0) {
            // Convert to a Calendar.
            val cal = Calendar.getInstance()
            cal.timeInMillis = timestamp
            // The timestamp has timezone folded into it,
            // but must account for timezone to get real UTC time
            cal.timeInMillis = cal.timeInMillis - TimeZone.getDefault().rawOffset
            // account for daylight savings time.
            if (TimeZone.getDefault().inDaylightTime(Date(cal.timeInMillis))) {
                // A fixed one-hour DST shift is applied only when the adjusted instant falls in
                // daylight time.
                cal.timeInMillis = cal.timeInMillis - 3600000 // Subtract one hour
            }
            return cal
        }
        return null
    }

    /**
     * @param exif The EXIF data of the photo.
     * @return Milliseconds since January 1, 1970, UTC or -1 if no valid timestamp.
     */
    private fun getCreateTimestamp(exif: ExifInterface): Long {
        var timeStamp: Long = -1
        // Get the DateTime field from the EXIF data
        exif.getAttribute(ExifInterface.TAG_DATETIME)?.let { datetime ->
            val r = Pattern.compile(".*[1-9].*")
            // At least one digit from 1 to 9 is required, so an all-zero placeholder date is
            // treated as no timestamp.
            if (r.matcher(datetime).matches()) {
                // Convert to a timestamp.
                val position = ParsePosition(0)
                try {
                    val sdf = SimpleDateFormat("yyyy:MM:dd HH:mm:ss").apply {
                        timeZone = TimeZone.getTimeZone("UTC")
                    }
                    // The ParsePosition overload returns null on failure instead of throwing.
                    val date = sdf.parse(datetime, position)
                    if (date != null) {
                        timeStamp = date.time
                    } else {
                        return -1
                    }
                    // Add in the milliseconds, if the milliseconds exist.
                    val milliseconds = exif.getAttribute(ExifInterface.TAG_SUBSEC_TIME)
                    milliseconds?.let {
                        // If it is not a number, an exception is thrown and no sub-seconds are added.
                        try {
                            // The loop shrinks the sub-second value to at most 1000. For example,
                            // "12345" becomes 1234, then 123 ms. A value that is not a number adds
                            // nothing.
                            var subSeconds = milliseconds.padEnd(3, '0').toLong()
                            // Scale it down to at most 1000
                            while (subSeconds > 1000) subSeconds /= 10
                            // Add the sub seconds.
                            timeStamp += subSeconds
                        } catch (e: NumberFormatException) {
                        }
                    }
                } catch (e: IllegalArgumentException) {
                    // This is reached if SimpleDateFormat throws IllegalArgumentException.
                    return -1
                }

            }
        }
        return timeStamp
    }
}
