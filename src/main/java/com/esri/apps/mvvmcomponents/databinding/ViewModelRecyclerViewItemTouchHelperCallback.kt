/*
 * Lets rows of a ViewModelRecyclerViewAdapter be dragged. Each move reorders both the adapter and
 * a list of former positions; when the touch ends, clearView passes that list to the callback and
 * resets it.
 */
package com.esri.apps.mvvmcomponents.databinding

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Lets items be dragged to new places. When a drag ends, the callback gets the former positions
 * of the items in their new order.
 */
internal class ViewModelRecyclerViewItemTouchHelperCallback(
    private val adapter: ViewModelRecyclerViewAdapter,
    private val dragElevation: Float?,
    private val dragCompleteCallback: ((List<Int>) -> Unit)?,
    private val checkItemIsDraggable: ((Int) -> Boolean)?,
    dragDirs: Int,
    swipeDirs: Int
) : ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {

    /**
     * Former positions in their current order; null until the first move of the current drag.
     */
    private var order: MutableList<Int>? = null

    override fun getDragDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        if (checkItemIsDraggable?.invoke(viewHolder.adapterPosition) == false) 0 else super.getDragDirs(recyclerView, viewHolder)

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val from = viewHolder.adapterPosition
        val to = target.adapterPosition
        if (checkItemIsDraggable?.invoke(to) == false) return false
        // Example: with 3 items the first move starts [0, 1, 2], and moving 0 to 2 gives [1, 2,
        // 0].
        val positions = order ?: MutableList(adapter.itemCount) { it }.also { order = it }
        positions.add(to, positions.removeAt(from))
        adapter.moveViewModel(from, to)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            dragElevation?.let { viewHolder?.itemView?.elevation = it }
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        viewHolder.itemView.elevation = 0f
        // A drag with no move leaves order null, so the callback is not called.
        order?.let { dragCompleteCallback?.invoke(it) }
        order = null
    }
}
