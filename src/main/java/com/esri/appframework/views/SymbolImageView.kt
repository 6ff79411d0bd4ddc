/*
 * Displays a swatch image of the assigned Symbol and rebuilds it each time the symbol property is
 * set. updateSwatch takes the size from the symbol itself for marker types, or otherwise from the
 * layout parameters minus padding. It then builds a matching point, diagonal line or rectangle
 * centered on the origin and requests the swatch asynchronously. The two geometry builders share
 * one lazily created point collection and clear it before filling it. A finished swatch is shown
 * only if the same symbol is still assigned.
 */
package com.esri.appframework.views

import android.content.Context
import android.util.AttributeSet
import android.util.Log

import androidx.appcompat.widget.AppCompatImageView

import com.esri.apps.androidcore.util.UiUtils
import com.esri.apps.legacyconcurrency.addCallback
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.PointCollection
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.symbology.FillSymbol
import com.esri.arcgisruntime.symbology.LineSymbol
import com.esri.arcgisruntime.symbology.MarkerSymbol
import com.esri.arcgisruntime.symbology.MultilayerPointSymbol
import com.esri.arcgisruntime.symbology.MultilayerPolygonSymbol
import com.esri.arcgisruntime.symbology.MultilayerPolylineSymbol
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol
import com.esri.arcgisruntime.symbology.Symbol

class SymbolImageView : AppCompatImageView {

    constructor(context: Context) : super(context) {}

    constructor(
        context: Context,
        attributeSet: AttributeSet?
    ) : super(context, attributeSet) {
    }

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr) {
    }

    /**
     * Reused by both geometry builders; each clears it first, so a returned geometry holds only
     * the latest call's points.
     */
    private val pointCollection by lazy{
        PointCollection(SpatialReferences.getWgs84())
    }

    /**
     * Assigning null keeps the current image, because updateSwatch returns early when there is no
     * symbol.
     */
    var symbol: Symbol? = null
        set(value) {
            field = value
            updateSwatch()
        }


    private fun updateSwatch() {
        val symbol =
            symbol ?: return
        val metrics = context.resources.displayMetrics
        val density = metrics.density
        val bgColor =
            context.resources.getColor(android.R.color.transparent)
        val w = measureSymbolWidth(symbol)
        val h = measureSymbolHeight(symbol)
        // Symbols outside these families get no geometry, so they take the context-based swatch
        // below.
        val geom : Geometry? = when (symbol) {
            is MarkerSymbol, is MultilayerPointSymbol -> Point(0.0, 0.0)
            is LineSymbol, is MultilayerPolylineSymbol -> createPolylineGeometry(w, h)
            is FillSymbol, is MultilayerPolygonSymbol -> createPolygonGeometry(w, h)
            else -> null
        }
        // Nonpositive sizes fall back to the overload that takes only the context and background
        // color. For example, a line symbol with a layout width of WRAP_CONTENT (-2) goes this
        // way.
        val swatchFuture = if (geom != null && w > 0 && h > 0) {
            symbol.createSwatchAsync(w, h, density, bgColor, geom)
        } else {
            symbol.createSwatchAsync(context, bgColor)
        }

        swatchFuture.addCallback(
                {
                    // The identity check drops a stale bitmap when the symbol was replaced before
                    // this swatch finished.
                    bitmap -> if (this@SymbolImageView.symbol === symbol) {
                        setImageBitmap(bitmap)
                        requestLayout()
                    }
                }, {
                    ex -> Log.e(TAG, "layout: createSwatchAsync failed: ", ex)
                })
    }

    /**
     * Marker sizes come from the symbol and are truncated, so a size of 12.7 gives 12. Other
     * symbols use the view's layout width minus horizontal padding, converted to dips.
     */
    private fun measureSymbolWidth(symbol: Symbol?): Int {
        var w = 0

        when (symbol) {
            is SimpleMarkerSymbol -> {
                w = symbol.size.toInt()
            }
            is MultilayerPointSymbol -> {
                w = symbol.size.toInt()
            }
            is PictureMarkerSymbol -> {
                w = symbol.width.toInt()
            }

            else -> w =
                toDips(layoutParams.width - paddingLeft - paddingRight)
        }
        return w
    }

    /**
     * Mirrors measureSymbolWidth, using the picture height and the vertical padding.
     */
    private fun measureSymbolHeight(symbol: Symbol?): Int {

        var h = 0

        when (symbol) {
            is SimpleMarkerSymbol -> {
                h = symbol.size.toInt()
            }

            is MultilayerPointSymbol -> {
                h = symbol.size.toInt()
            }

            is PictureMarkerSymbol -> {
            h = symbol.height.toInt()
            }

        else -> {
                h =
                    toDips(layoutParams.height - paddingTop - paddingBottom)
            }
        }
        return h
    }

    private fun toDips(i: Int): Int {
        return UiUtils.pixelsToDips(i).toInt()
    }

    /**
     * Builds a diagonal from bottom-left to top-right, centered on the origin; w=40 and h=20 give
     * (-20,-10) to (20,10).
     */
    private fun createPolylineGeometry(w: Int, h: Int): Polyline {
        pointCollection.clear()
        val left = -w / 2.0
        val bottom = -h / 2.0
        pointCollection.add(left, bottom)
        val right = w / 2.0
        val top = h / 2.0
        pointCollection.add(right, top)
        return Polyline(pointCollection)
    }

    /**
     * Corners are added bottom-left, top-left, top-right, bottom-right. Dividing by 2.0 keeps odd
     * sizes exact, so w=5 gives -2.5 and 2.5.
     */
    private fun createPolygonGeometry(w: Int, h: Int): Polygon {
        pointCollection.clear()
        val left = -w / 2.0
        val bottom = -h / 2.0
        pointCollection.add(left, bottom)
        val top = h / 2.0
        pointCollection.add(left, top)
        val right = w / 2.0
        pointCollection.add(right, top)
        pointCollection.add(right, bottom)
        return Polygon(pointCollection)
    }

    companion object {
        private const val TAG = "SymbolImageView"
    }
}
