/*
 * Binding adapter that applies an optional maximum zoom scale to a PhotoView; null leaves it
 * unchanged.
 */
package com.esri.apps.mvvmcomponents.databinding

import android.util.Log
import androidx.databinding.BindingAdapter
import com.github.chrisbanes.photoview.PhotoView

private const val TAG = "PhotoViewBndngAdapters"

@BindingAdapter("photoViewMaxScale")
internal fun bindPhotoViewScale(photoView: PhotoView, maxScale: Float?) {
    maxScale?.let {
        // A value the setter rejects is logged instead of failing the binding.
        try {
            photoView.maximumScale = it
        } catch (ex: IllegalArgumentException) {
            Log.e(TAG, "Error updating PhotoView maximum scale", ex)
        }
    }
}
