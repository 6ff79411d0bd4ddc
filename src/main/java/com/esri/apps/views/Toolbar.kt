package com.esri.apps.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * A toolbar that remembers its navigation click listener and, once given an [ElevationOwner], keeps its elevation
 * there instead of on itself.
 */
open class Toolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    androidx.appcompat.widget.Toolbar(context, attrs), ElevationOwnerHost {

    private var navigationListener: View.OnClickListener? = null
    private var elevationOwner: ElevationOwner? = null

    fun getNavigationOnClickListener(): View.OnClickListener? = navigationListener

    override fun setNavigationOnClickListener(listener: View.OnClickListener?) {
        navigationListener = listener
        super.setNavigationOnClickListener(listener)
    }

    override fun setElevationOwner(owner: ElevationOwner?) {
        elevationOwner = owner
    }

    override fun setElevation(elevation: Float) {
        elevationOwner?.setElevation(elevation) ?: super.setElevation(elevation)
    }

    override fun getElevation(): Float = elevationOwner?.getElevation() ?: super.getElevation()
}
