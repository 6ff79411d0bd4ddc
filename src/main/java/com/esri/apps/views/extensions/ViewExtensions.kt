package com.esri.apps.views.extensions

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat

val ViewGroup.childViews: List<View>
    get() = (0 until childCount).map { getChildAt(it) }

/** The first direct child that matches [predicate]. */
fun ViewGroup.findChild(predicate: (View) -> Boolean): View? = childViews.firstOrNull(predicate)

/** Runs [run] now if this view is laid out, else once after its next layout. */
fun View.whenLaidOut(run: (View) -> Unit) {
    if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
        run(this)
        return
    }
    addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
            v.removeOnLayoutChangeListener(this)
            run(v)
        }
    })
}
