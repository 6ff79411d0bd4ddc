/*
 * Adapts a list of view models to an AdapterView, using each position as its item id.
 */
package com.esri.apps.mvvmcomponents.databinding

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.esri.apps.mvvm.ViewModel

internal class ViewModelAdapterViewAdapter(private val viewModels: List<ViewModel>) : BaseAdapter() {
    override fun getCount() = viewModels.size

    override fun getItem(position: Int) = viewModels[position]

    override fun getItemId(position: Int) = position.toLong()

    /**
     * Ignores convertView, so each call builds and binds a fresh view for the view model.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        DataBindingUtils.createView(parent.context, parent, viewModels[position], false, false)
}
