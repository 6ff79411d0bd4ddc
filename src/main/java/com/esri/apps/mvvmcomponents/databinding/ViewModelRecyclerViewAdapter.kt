/*
 * Feeds a RecyclerView from its own mutable copy of a view model list, using each view model's
 * layout as the view type and binding it through the viewModel variable. setViewModels replaces
 * the copy and dispatches a diff, moveViewModel reorders it during drags, and attach and detach
 * toggle activation.
 */
package com.esri.apps.mvvmcomponents.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.esri.apps.commoncomponents.ActivateListener
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvmcomponents.BR
import java.util.Collections

/**
 * Shows each view model with its own layout. Items that are [ActivateListener]s are activated while
 * their view is attached.
 */
class ViewModelRecyclerViewAdapter(viewModels: List<ViewModel>?) :
    RecyclerView.Adapter<ViewModelRecyclerViewAdapter.ViewHolder>() {

    /**
     * A null list becomes empty, and toMutableList copies, so later changes to the caller's list
     * are not seen.
     */
    private var viewModels: MutableList<ViewModel> = viewModels.orEmpty().toMutableList()

    class ViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {
        var viewModel: ViewModel? = null
    }

    fun getItem(position: Int): ViewModel = viewModels[position]

    /**
     * Replaces the items and notifies only the differences, found by identity.
     */
    fun setViewModels(viewModels: List<ViewModel>?, detectMoves: Boolean) {
        val oldItems = this.viewModels
        val newItems = viewModels.orEmpty().toMutableList()
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = oldItems.size
            override fun getNewListSize() = newItems.size
            override fun areItemsTheSame(oldPosition: Int, newPosition: Int) = oldItems[oldPosition] === newItems[newPosition]
            // Contents always count as equal, so kept items get no change notification; only
            // insertions, removals and moves are dispatched.
            override fun areContentsTheSame(oldPosition: Int, newPosition: Int) = true
        }, detectMoves)
        // The new list is in place before dispatch, so the RecyclerView sees counts that match the
        // updates.
        this.viewModels = newItems
        diff.dispatchUpdatesTo(this)
    }

    fun moveViewModel(fromPosition: Int, toPosition: Int) {
        // Example: in [A, B, C], moving 0 to 2 removes A to leave [B, C], then inserts it at 2 to
        // give [B, C, A].
        viewModels.add(toPosition, viewModels.removeAt(fromPosition))
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun getItemCount() = viewModels.size

    override fun getItemViewType(position: Int) = viewModels[position].layoutResId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.viewModel = viewModels[position]
        holder.binding.setVariable(BR.viewModel, holder.viewModel)
        // Binds at once instead of on the next frame, so a reused holder does not show its
        // previous view model.
        holder.binding.executePendingBindings()
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        (holder.viewModel as? ActivateListener)?.onActivated()
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        (holder.viewModel as? ActivateListener)?.onDeactivated()
    }
}
