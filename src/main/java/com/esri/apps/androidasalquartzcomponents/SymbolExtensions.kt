/*
 * Helpers that read a marker symbol's size and turn any symbol into a picture marker. The picture
 * comes from the symbol's own image or from a swatch with a transparent background, and the source
 * symbol's size is kept where it is known.
 */
package com.esri.apps.androidasalquartzcomponents

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import com.esri.apps.androidcomponents.system.pixelsToDp
import com.esri.apps.asalquartz.await
import com.esri.arcgisruntime.symbology.MultilayerPointSymbol
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol
import com.esri.arcgisruntime.symbology.Symbol

/**
 * Markers with a single size report it for both width and height, and other symbol types give
 * null.
 */
val Symbol.width: Float? get() = when(this) {
        is SimpleMarkerSymbol -> size
        is MultilayerPointSymbol -> size
        is PictureMarkerSymbol -> width
        else -> null
}

val Symbol.height: Float? get() = when(this) {
    is SimpleMarkerSymbol -> size
    is MultilayerPointSymbol -> size
    is PictureMarkerSymbol -> height
    else -> null
}

suspend fun Symbol.createSwatch(context: Context): Bitmap? {
    return createSwatchAsync(context, Color.TRANSPARENT).await()
}

suspend fun Symbol.createPictureMarkerSymbol(context: Context): PictureMarkerSymbol {
    val bitmap = when (this) {
        is PictureMarkerSymbol -> getImage(context.resources).bitmap
        else -> createSwatch(context)
    }

    return PictureMarkerSymbol.createAsync(BitmapDrawable(context.resources, bitmap)).await().apply {
        if (bitmap != null) {
            // When the source symbol has no known size, the bitmap's pixel size is converted to
            // dp. A null swatch leaves the picture marker at its default size.
            width = this@createPictureMarkerSymbol.width ?: context.pixelsToDp(bitmap.width)
            height = this@createPictureMarkerSymbol.height ?: context.pixelsToDp(bitmap.height)
        }
    }
}
