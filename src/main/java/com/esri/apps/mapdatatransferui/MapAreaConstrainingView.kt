/*
 * Draws an image view that, once given a rectangle, dims everything outside it and frames it with
 * two nested strokes. Setting the rectangle schedules a redraw. onDraw paints the image and floods
 * the whole canvas with the backdrop colour. It then erases a padded area around the rectangle,
 * leaving it transparent, and strokes an inner and an outer border inside that cleared margin.
 * Colours and paints are resolved lazily from resources, while the stroke width is recomputed from
 * density-independent pixels on each access.
 */
package com.esri.apps.mapdatatransferui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.esri.apps.androidcore.util.UiUtils

class MapAreaConstrainingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * The rectangle left uncovered by the backdrop and outlined by the inset strokes.
     * Setting it redraws the view; when null, nothing is drawn over the image.
     */
    var constrainingRect: Rect? = null
        set(value) {
            field = value
            // postInvalidate rather than invalidate, so the rectangle may also be set from a
            // non-UI thread.
            postInvalidate()
        }

    private val insetLineWidth: Float get() = UiUtils.dipsToPixels(2.5).toFloat()

    private val backdropColor by lazy { ContextCompat.getColor(context, R.color.map_area_constraining_backdrop_color) }
    private val innerInsetColor by lazy { ContextCompat.getColor(context, R.color.map_area_constraining_inner_inset_color) }
    private val outerInsetColor by lazy { ContextCompat.getColor(context, R.color.map_area_constraining_outer_inset_color) }

    private val innerInsetPaint by lazy { Paint().apply {
        color = innerInsetColor
        strokeWidth = insetLineWidth
        strokeCap = Paint.Cap.SQUARE
        style = Paint.Style.STROKE
    }}

    private val outerInsetPaint by lazy { Paint().apply {
        color = outerInsetColor
        strokeWidth = insetLineWidth
        strokeCap = Paint.Cap.SQUARE
        style = Paint.Style.STROKE
    }}

    private val clearPaint by lazy {  Paint().apply {
        color = ContextCompat.getColor(context, android.R.color.transparent)
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }}

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Order matters: the backdrop must be drawn before the clear cutout, and the strokes after
        // it, or the cutout would erase them.
        constrainingRect?.also { constrainingRect ->
            drawBackdrop(canvas)
            drawCutoutRect(canvas, constrainingRect)
        }
    }

    private fun drawBackdrop(canvas: Canvas) { canvas.drawColor(backdropColor) }

    private fun drawCutoutRect(canvas: Canvas, constrainingRect: Rect) {
        // With a 5 px stroke, the offsets 2.5, 7.5 and 10 truncate to 2, 7 and 10. Negative insets
        // grow the rectangle, so the centred strokes cover about 0 to 4.5 px and 4.5 to 9.5 px
        // outside it, inside the 10 px cleared margin.
        val insetOffset = insetLineWidth / 2f
        val outsetOffset = insetOffset + insetLineWidth
        val cutoutSpace = outsetOffset + insetOffset

        // draw a clear space to give the constraining rect a well-defined border with room for the strokes
        val cutoutRect = Rect(constrainingRect)
        cutoutRect.inset(-cutoutSpace.toInt(), -cutoutSpace.toInt())
        canvas.drawRect(cutoutRect, clearPaint)

        // draw the inset stroke

        val innerRect = Rect(constrainingRect)
        innerRect.inset(-insetOffset.toInt(), -insetOffset.toInt())
        canvas.drawRect(innerRect, innerInsetPaint)

        // draw the outer stroke
        val outerRect = Rect(constrainingRect)
        outerRect.inset(-outsetOffset.toInt(), -outsetOffset.toInt())
        canvas.drawRect(outerRect, outerInsetPaint)
    }
}
