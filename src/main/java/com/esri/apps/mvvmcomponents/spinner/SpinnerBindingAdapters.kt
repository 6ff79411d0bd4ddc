/*
 * Binding adapter that feeds a spinnerItems list into a Spinner through a SpinnerItemAdapter.
 */
package com.esri.apps.mvvmcomponents.spinner

import android.widget.Spinner
import androidx.databinding.BindingAdapter

@BindingAdapter("bind:spinnerItems")
fun bindSpinnerItems(spinner: Spinner, spinnerItems: List<SpinnerItem>) {
    // The first binding creates the adapter. Later bindings reuse it by swapping its list and
    // refreshing, which requires any existing adapter to be a SpinnerItemAdapter.
    when (spinner.adapter) {
        null -> spinner.adapter = SpinnerItemAdapter(spinnerItems)
        else -> (spinner.adapter as SpinnerItemAdapter).apply {
            this.spinnerItems = spinnerItems
            notifyDataSetChanged()
        }
    }
}
