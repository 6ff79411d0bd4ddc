/*
 * Gives a Snackbar the shared margins, background drawable and action text color.
 */
package com.esri.apps.views.extensions

import android.util.DisplayMetrics
import android.view.ViewGroup

import com.esri.apps.views.R
import com.google.android.material.snackbar.Snackbar

fun Snackbar.applyDefaultStyle() {
    // Converts SNACKBAR_MARGIN from dp to pixels with integer math. For example, at densityDpi 320
    // this gives 8 × 320 / 160 = 16.
    val horizontalAndBottomMargin = Margin.SNACKBAR_MARGIN * this.view.resources.displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT

    (this.view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.setMargins(horizontalAndBottomMargin, 0, horizontalAndBottomMargin, horizontalAndBottomMargin)
        this.view.layoutParams = it
    }

    this.view.background = this.view.resources?.getDrawable(R.drawable.snackbar_background, null)
    this.setActionTextColor(this.view.resources.getColor(R.color.snackbar_action_text_color))
}
