/*
 * Data binding adapters that set an ImageView's content from a resource id, Drawable or Bitmap,
 * toggle outline clipping, and tint the image; the color-resource adapter resolves the resource
 * and hands the color to the color-int adapter.
 */
package com.esri.apps.mvvmcomponents.databinding

import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter

@BindingAdapter("android:src")
internal fun bindImageViewResource(imageView: ImageView, resource: Int?) {
    // Zero is not a valid resource id, so both null and 0 clear the image instead of loading one.
    if (resource != null && resource != 0) {
        imageView.setImageResource(resource)
        // Check if image resource is an animation drawable. If so, start the animation.
        val drawable = imageView.drawable
        (drawable as? AnimationDrawable)?.start()
    } else {
        imageView.setImageDrawable(null)
    }
}

/**
 * A null drawable or bitmap leaves the current image in place, unlike the resource-id adapter,
 * which clears it.
 */
@BindingAdapter("imageViewSource")
internal fun bindImageViewResource(imageView: ImageView, drawable: Drawable?) =
    drawable?.let { imageView.setImageDrawable(it) }

@BindingAdapter("imageViewSource")
internal fun bindImageViewSource(imageView: ImageView, bitmap: Bitmap?) {
    bitmap?.let { imageView.setImageBitmap(it) }
}

@BindingAdapter("clipImageViewSource")
internal fun bindClipImageViewSource(imageView: ImageView, clip: Boolean) {
    imageView.clipToOutline = clip
}

@BindingAdapter("imageViewColorRes")
internal fun bindImageViewDrawableColorRes(imageView: ImageView, @ColorRes color: Int?) {
    bindImageViewDrawableColor(imageView, color?.let {
        ContextCompat.getColor(
            imageView.context,
            it
        )
    })
}

@BindingAdapter("imageViewColor")
internal fun bindImageViewDrawableColor(imageView: ImageView, @ColorInt color: Int?) {
    if (color != null) {
        // SRC_ATOP paints the color only over the image's non-transparent pixels, so its shape is
        // kept.
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    } else {
        imageView.clearColorFilter()
    }
}
