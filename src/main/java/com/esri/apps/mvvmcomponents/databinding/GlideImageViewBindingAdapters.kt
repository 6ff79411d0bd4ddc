package com.esri.apps.mvvmcomponents.databinding

import android.app.Activity
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

/**
 * Binding adapter for holding an optional loading view and/or error view where, if set, the
 * visibility will automatically be set based on the image loading state.
 */
@BindingAdapter(
    "bind:glideUrl",
    "bind:glideLoadingView",
    "bind:glideFailedToLoadView",
)
internal fun bindImageViewGlideUrl(
    imageView: ImageView,
    url: String?,
    loadingView: View?,
    failedToLoadView: View?
) {
    // The loading view is shown before the request starts, and both listener paths hide it again.
    loadingView?.visibility = View.VISIBLE
    Glide.with(imageView.context)
        .load(url)
        .timeout(20_000)
        .listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                loadingView?.visibility = View.GONE
                failedToLoadView?.visibility = View.VISIBLE
                // Returning false lets Glide carry on with its own failure handling for the
                // target.
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                loadingView?.visibility = View.GONE
                failedToLoadView?.visibility = View.GONE
                // Returning false lets Glide put the drawable into imageView itself.
                return false
            }

        })
        .into(imageView)
}

/**
 * Binding adapter for setting an ImageView from a drawable resource ID
 */
@BindingAdapter("bind:glideImageViewSource")
internal fun bindGlideImageViewSource(imageView: ImageView, drawableResId: Int) {
    Glide.with(imageView.context)
        .load(drawableResId)
            .apply(RequestOptions.centerCropTransform())
        .into(imageView)
}

/**
 * Binding adapter for setting a start screen image view from a drawable resource ID. Used to only
 * handle setting the start screen image if prompted by the View Controller from its ViewModel. It
 * also assumes the image view is being set in a controller.
 */
@BindingAdapter("bind:glideImageViewSourceForStartViewController")
internal fun bindGlideImageViewSourceForStartViewController(imageView: ImageView, drawableResId: Int) {
    // Deferred with post so that imageView.width reflects layout when it is compared below.
    imageView.post(object : Runnable {
        override fun run() {
            val requestBuilder = Glide.with(imageView.context)
                .load(drawableResId)
                    .apply(RequestOptions.centerCropTransform())

            val metrics = DisplayMetrics()
            // The context must be an Activity; any other context makes this cast throw
            // ClassCastException.
            val display = (imageView.context as Activity).windowManager.defaultDisplay
            display.getRealMetrics(metrics)
            val width = metrics.widthPixels
            val height = metrics.heightPixels

            // If the view is not already the real screen width, the image is requested at full
            // real-screen size, for example 1080x2340.
            if (imageView.width != width) {
                requestBuilder.apply(RequestOptions().override(width, height))
            }

            requestBuilder.into(imageView)
        }
    })
}
