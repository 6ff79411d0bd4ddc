/*
 * getThemedIcon resolves the theme's textColorPrimary attribute to a color resource and hands that
 * color to tintWrap. tintWrap wraps the drawable with DrawableCompat and sets the tint on the
 * wrapper.
 */
package com.esri.apps.views.extensions

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

fun Drawable.getThemedIcon(context: Context): Drawable = this.tintWrap(
    color = ContextCompat.getColor(
        context,
        context.resolveThemeAttribute(android.R.attr.textColorPrimary).resourceId
    )
)

fun Drawable.tintWrap(@ColorInt color: Int): Drawable {
    return DrawableCompat.wrap(this).also {
        DrawableCompat.setTint(it, color)
    }
}
