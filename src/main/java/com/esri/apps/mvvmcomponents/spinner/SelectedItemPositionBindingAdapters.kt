/*
 * Two-way binds a spinner's selected position: the setter selects a position, the listener adapter
 * reports selection events, and the inverse adapter reads the position back.
 */
@file:JvmName("SpinnerBindingAdapters")

package com.esri.apps.mvvmcomponents.spinner

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener

@BindingAdapter("selectedItemPosition")
fun setSelectedItemPosition(spinner: Spinner, position: Int) {
    // Skipping an equal position keeps a value just read back from the spinner from being set
    // again.
    if (spinner.selectedItemPosition != position) {
        spinner.setSelection(position)
    }
}

@InverseBindingAdapter(attribute = "selectedItemPosition", event = "selectedItemPositionAttrChanged")
fun getSelectedItemPosition(spinner: Spinner): Int = spinner.selectedItemPosition

@BindingAdapter("selectedItemPositionAttrChanged")
fun setSelectedItemPositionListener(spinner: Spinner, listener: InverseBindingListener?) {
    // Replaces any listener already on the spinner.
    spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            listener?.onChange()
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
            // Also reported, so the binding reads back the position after the selection is lost.
            listener?.onChange()
        }
    }
}
