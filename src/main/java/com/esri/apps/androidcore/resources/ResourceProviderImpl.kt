/*
 * Implements ResourceProvider by forwarding each lookup to the Resources of, or to ContextCompat
 * with, a Context obtained from contextProvider. The lambda is invoked again on every call, so no
 * Context or Resources is held here. Each lookup uses whatever Context the lambda returns at that
 * moment.
 */
package com.esri.apps.androidcore.resources

import android.content.Context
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
import androidx.core.content.ContextCompat

/**
 * Callers supply a lambda instead of a Context; it must return a usable Context whenever any
 * method here runs.
 */
class ResourceProviderImpl(private val contextProvider: () -> Context) : ResourceProvider {
    /**
     * Every Resources-based method below goes through this, so each one re-invokes
     * contextProvider.
     */
    override fun getResources(): Resources = contextProvider().resources

    override fun getString(@StringRes stringResId: Int): String = getResources().getString(stringResId)

    override fun getString(@StringRes stringResId: Int, vararg formatArgs: Any): String = getResources().getString(stringResId, *formatArgs)

    override fun getStringArray(@ArrayRes stringArrayResId: Int): Array<String> = getResources().getStringArray(stringArrayResId)

    override fun getInteger(@IntegerRes integerResId: Int) = getResources().getInteger(integerResId)

    override fun getQuantityString(@PluralsRes stringResId: Int, quantity: Int, vararg formatArgs: Any): String {
        return getResources().getQuantityString(stringResId, quantity, *formatArgs)
    }

    override fun getDrawable(@DrawableRes drawableResId: Int): Drawable? {
        // Resolves through the Context with ContextCompat rather than through Resources; the
        // result stays nullable because ContextCompat.getDrawable can return null.
        return drawableResId.let { ContextCompat.getDrawable(contextProvider(), it) }
    }

    override fun getBitmapDrawable(bitmap: Bitmap): BitmapDrawable {
        return BitmapDrawable(getResources(), bitmap)
    }

    override fun getColor(@ColorRes colorResId: Int): Int {
        // Resolved through ContextCompat on the current Context, returning a packed ARGB color
        // int.
        return ContextCompat.getColor(contextProvider(), colorResId)
    }

    override fun getDimension(@DimenRes dimenResId: Int): Float = getResources().getDimension(dimenResId)

    override fun getBoolean(@BoolRes boolResId: Int): Boolean = getResources().getBoolean(boolResId)
}
