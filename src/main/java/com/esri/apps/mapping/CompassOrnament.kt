package com.esri.apps.mapping

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * A north arrow that turns against the map's rotation.
 */
class CompassOrnament(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    var mapRotation: Double = 0.0
        set(value) {
            field = value
            rotation = -value.toFloat()
        }
}
