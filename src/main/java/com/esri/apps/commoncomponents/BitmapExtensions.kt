/*
 * Compresses a bitmap into a byte array, as PNG at quality 100 unless told otherwise, and closes
 * the stream afterwards.
 */
package com.esri.apps.commoncomponents

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

fun Bitmap.toByteArray(format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG, quality: Int = 100): ByteArray =
    ByteArrayOutputStream().use { compress(format, quality, it); it.toByteArray() }
