package com.esri.apps.androidmedia.databinding

import android.net.Uri
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide

/**
 * Loads [uri] scaled down so that neither side exceeds [maxBitmapSize].
 */
@BindingAdapter("bind:imageUri", "bind:maxBitmapSize")
fun bindImageViewUri(imageView: ImageView, uri: Uri?, maxBitmapSize: Int) {
    Glide.with(imageView.context)
        .load(uri)
        .override(maxBitmapSize)
        .fitCenter()
        .into(imageView)
}

/**
 * Loads [uri] at the view's own size with the given [scaleType].
 */
@BindingAdapter("bind:fixedSizeImageUri", "bind:scaleType")
fun bindFixedSizeImageViewUri(imageView: ImageView, uri: Uri?, scaleType: ImageView.ScaleType) {
    imageView.scaleType = scaleType
    val request = Glide.with(imageView.context).load(uri)
    if (scaleType == ImageView.ScaleType.CENTER_CROP) request.centerCrop().into(imageView) else request.fitCenter().into(imageView)
}
