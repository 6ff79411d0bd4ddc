/*
 * Decodes a whole byte array as an image, giving null when BitmapFactory cannot.
 */
package com.esri.apps.browse.download.ondemand

import android.graphics.Bitmap
import android.graphics.BitmapFactory

internal fun ByteArray.toBitmap(): Bitmap? = BitmapFactory.decodeByteArray(this, 0, size)
