/*
 * Adapts a list of SpinnerItem for a Spinner and builds each view by inflating a view model's
 * layout through data binding. The closed spinner always shows the selected item's viewModel, and
 * each drop-down row shows its item's dropDownViewModel. spinnerItems can be replaced from
 * outside, and notifyDataSetChanged must follow so the spinner re-reads the count and views.
 */
package com.esri.apps.mvvmcomponents.spinner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Spinner
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.esri.apps.mvvm.BR
import com.esri.apps.mvvm.ViewModel

class SpinnerItemAdapter(var spinnerItems: List<SpinnerItem>) : BaseAdapter() {

    /**
     * A row whose item has enabled false cannot be chosen in the drop-down.
     */
    override fun isEnabled(position: Int) = spinnerItems[position].enabled

    override fun getCount() = spinnerItems.size

    override fun getItem(position: Int) = spinnerItems[position]

    /**
     * Ids are just positions, so they are not stable when the list is swapped.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        // always show the currently selected item, whatever position is asked for
        return getSelectedViewToFixSpinnerWidth(parent)
    }

    override fun getDropDownView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        // return the rootView of the viewModel after binding
        return getRootViewAfterBinding(getItem(position).dropDownViewModel, parent)
    }

    /**
     * Requires parent to be a Spinner so it can read selectedItemPosition, and that position must
     * index into spinnerItems.
     */
    private fun getSelectedViewToFixSpinnerWidth(parent: ViewGroup): View = getRootViewAfterBinding(
        getItem((parent as Spinner).selectedItemPosition).viewModel,
        parent
    )

    /**
     * Each call inflates a fresh binding and never reuses convertView. The binding is not attached
     * to parent because the adapter returns it for the spinner to place.
     */
    private fun getRootViewAfterBinding(viewModel: ViewModel, parent: ViewGroup): View {
        val inflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            inflater,
            viewModel.layoutResId,
            parent,
            false
        )
        binding.setVariable(BR.viewModel, viewModel)
        // Applies the variable at once, so the returned view is filled before the spinner measures
        // it.
        binding.executePendingBindings()
        return binding.root!!
    }
}
