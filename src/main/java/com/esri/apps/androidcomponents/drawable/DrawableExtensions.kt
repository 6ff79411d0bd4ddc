/*
 * Renders a drawable into an ARGB_8888 bitmap at its intrinsic size. The BitmapDrawable converters
 * return the receiver unchanged when it already is one, and otherwise wrap that rendered bitmap.
 */
package com.esri.apps.androidcomponents.drawable

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

fun Drawable.toBitmap(): Bitmap? =
        try {
            val wrapped = DrawableCompat.wrap(this).mutate()
            Bitmap.createBitmap(wrapped.intrinsicWidth, wrapped.intrinsicHeight, Bitmap.Config.ARGB_8888)
                    .also {
                        val canvas = Canvas(it)
                        wrapped.setBounds(0, 0, canvas.width, canvas.height)
                        wrapped.draw(canvas)
                    }
        } catch (t: Throwable) {
            null
        }

/**
 * Null only when rendering fails.
 */
fun Drawable.toBitmapDrawable(): BitmapDrawable? =
        this as? BitmapDrawable ?: toBitmap()?.let { BitmapDrawable(it) }

fun Drawable.toBitmapDrawable(res: Resources): BitmapDrawable? =
        this as? BitmapDrawable ?: toBitmap()?.let { BitmapDrawable(res, it) }
