/*
 * Sets the chip's start compound drawable from the command view model, preferring the drawable
 * resource id and otherwise wrapping the bitmap in a BitmapDrawable; with neither set, the chip's
 * drawables stay unchanged.
 */
package com.esri.apps.mvvmcomponents.databinding

import android.graphics.drawable.BitmapDrawable
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.esri.apps.mvvmcomponents.command.CommandViewModel

@BindingAdapter("chipConfiguration")
fun bindChipToCommandViewModel(chip: TextView, viewModel: CommandViewModel) {
    viewModel.run {
        iconDrawableResId?.let {
            chip.setCompoundDrawablesRelativeWithIntrinsicBounds(it, 0, 0, 0)
        } ?: iconBitmap?.let { bitmap ->
            chip.context.resources.let { resources ->
                chip.setCompoundDrawablesRelativeWithIntrinsicBounds(BitmapDrawable(resources, bitmap), null, null, null)
            }
        }
    }
}
