package com.esri.apps.androidcore.resources

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import androidx.annotation.ArrayRes
import androidx.annotation.BoolRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.IntegerRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes

/**
 * Each resource lookup goes through this interface, so callers never need a Context of their own.
 */
interface ResourceProvider {
    /**
     * Taken from the current context on each call.
     */
    fun getResources(): Resources

    fun getBoolean(@BoolRes boolResId: Int): Boolean

    /**
     * Load a string resource with placeholder replacements for [formatArgs].
     *
     * @param stringResId the string resource id
     * @param formatArgs optional list of arguments to apply to the string
     */
    fun getString(@StringRes stringResId: Int, vararg formatArgs: Any): String

    /**
     * Load a string resource without placeholder replacements
     *
     * @param stringResId the string resource id
     */
    fun getString(@StringRes stringResId: Int): String

    /**
     * Load an array of string resources
     *
     * @param stringArrayResId the string resource id
     */
    fun getStringArray(@ArrayRes stringArrayResId: Int): Array<String>

    fun getInteger(@IntegerRes integerResId: Int): Int

    /**
     * The quantity picks the plural form, and the format arguments fill the placeholders. To print
     * the quantity, it must also be passed as a format argument.
     */
    fun getQuantityString(@PluralsRes stringResId: Int, quantity: Int, vararg formatArgs: Any): String

    /**
     * May be null. Callers must handle a missing drawable.
     */
    fun getDrawable(@DrawableRes drawableResId: Int): Drawable?

    fun getBitmapDrawable(bitmap: Bitmap): BitmapDrawable

    /**
     * Returns a packed color value, not the resource id.
     */
    fun getColor(@ColorRes colorResId: Int): Int

    /**
     * Returns pixels, already scaled by the display metrics.
     */
    fun getDimension(@DimenRes dimenResId: Int): Float
}
