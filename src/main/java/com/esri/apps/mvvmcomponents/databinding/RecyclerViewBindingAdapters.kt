/*
 * Data binding adapters that drive a RecyclerView from lists of view models, plus adapters for
 * scrolling. The main adapter either hands a new list to an existing ViewModelRecyclerViewAdapter
 * or installs a new one. Only a newly installed adapter gets an observer that scrolls on inserts.
 * It then can apply window insets as margins, and it attaches or detaches drag support. Observers,
 * the touch helper, list callbacks and layout listeners are stored on the view with ListenerUtil
 * under resource ids, so a rebind can remove the one it replaces.
 */
package com.esri.apps.mvvmcomponents.databinding

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.databinding.BindingAdapter
import androidx.databinding.ObservableList
import androidx.databinding.adapters.ListenerUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvmcomponents.EndlessRecyclerViewScrollListener
import com.esri.apps.mvvmcomponents.EndlessScrollingViewModel
import com.esri.apps.mvvmcomponents.R

@BindingAdapter(
    value = [
        "recyclerViewAdapter",
        "detectMoves",
        "overrideSystemWindowInsets",
        "recyclerViewScrollPosition",
        "draggable",
        "dragElevation",
        "checkItemIsDraggable",
        "dragCompleteCallback"],
    requireAll = false)
/**
 * With requireAll = false, data binding passes Java defaults (false or null) for attributes
 * missing from the layout, not these Kotlin defaults.
 */
internal fun RecyclerView.bindRecyclerViewAdapter(viewModels: List<ViewModel>?,
                                                  detectMoves: Boolean = true,
                                                  overrideSystemWindowInsets: Boolean = false,
                                                  scrollPosition: Int? = null,
                                                  isRecyclerViewDraggable: Boolean = false,
                                                  dragElevation: Float? = null,
                                                  checkItemIsDraggable: ((Int) -> Boolean)? = null,
                                                  onDragCompleteCallback: ((List<Int>) -> Unit)? = null) {
    // True only when a ViewModelRecyclerViewAdapter was newly installed.
    val newAdapter = updateViewModelsOrCreateAdapter(viewModels, detectMoves)

    // An adapter that is reused keeps the observer from the bind that created it, so a later
    // scrollPosition has no effect until a new adapter is installed.
    if (newAdapter && scrollPosition != null) {
        registerScrollPositionListener(scrollPosition)
    }

    if (overrideSystemWindowInsets) {
        registerWindowInsetsListener()
    }

    // Runs on every bind, so binding draggable as false detaches a helper that an earlier bind
    // attached.
    configDraggableRecyclerView(isRecyclerViewDraggable, dragElevation, checkItemIsDraggable, onDragCompleteCallback)
}

private fun RecyclerView.registerScrollPositionListener(scrollPosition: Int) {
    val recyclerViewAdapter = this
    // Jumps back to the same fixed position after each insert; for example, scrollPosition 0 keeps
    // the list at the top as items are added.
    val observerListener = object: RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            recyclerViewAdapter.scrollToPosition(scrollPosition)
        }
    }

    // trackListener stores the new observer under the id and returns the one stored before, if
    // any.
    val oldObserver = ListenerUtil.trackListener(this, observerListener, R.id.recyclerViewAdapterDataObserver)
    if (oldObserver != null) {
        adapter?.unregisterAdapterDataObserver(oldObserver)
    }

    adapter?.registerAdapterDataObserver(observerListener)
}

/**
 * Turns the left, right and bottom system window insets into margins; the top margin is always 0.
 */
fun RecyclerView.registerWindowInsetsListener() {
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.setMargins(
                insets.systemWindowInsetLeft,
                0,
                insets.systemWindowInsetRight,
                insets.systemWindowInsetBottom
            )
            // Assigning layoutParams again makes the view lay out with the new margins.
            layoutParams = it
        }

        // These flags let content lay out behind the system bars, so the insets reach this
        // listener.
        systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

        // Consuming the insets stops them from being passed on to child views.
        insets.consumeSystemWindowInsets()
    }

    // Insets are only dispatched to a view that is attached, so the request may need to wait.
    requestApplyInsetsWhenAttached(this)
}

private fun requestApplyInsetsWhenAttached(view: View) {
    if (view.isAttachedToWindow) {
        // We're already attached, just request as normal
        view.requestApplyInsets()
    } else {
        // We're not attached to the hierarchy, add a listener to
        // request when we are
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // The listener removes itself, so the request is made on the first attach only.
                v.removeOnAttachStateChangeListener(this)
                v.requestApplyInsets()
            }

            override fun onViewDetachedFromWindow(v: View) = Unit
        })
    }
}

/**
 * Any adapter that is not a ViewModelRecyclerViewAdapter, including none, is replaced. In that
 * case detectMoves is not used.
 */
private fun RecyclerView.updateViewModelsOrCreateAdapter(viewModels: List<ViewModel>?, detectMoves: Boolean): Boolean {
    var createdNewAdapter = false
    val oldAdapter = adapter
    if (oldAdapter is ViewModelRecyclerViewAdapter) {
        oldAdapter.setViewModels(viewModels, detectMoves)
    } else {
        createdNewAdapter = true
        adapter = ViewModelRecyclerViewAdapter(viewModels)
    }

    return createdNewAdapter
}

private fun RecyclerView.configDraggableRecyclerView(draggable: Boolean,
                                                     dragElevation: Float?,
                                                     checkItemIsDraggable: ((Int) -> Boolean)?,
                                                     dragCompleteCallback: ((List<Int>) -> Unit)?) {
    // Detaches a stored helper; the tag still holds it, and the next draggable bind replaces it.
    if (!draggable) {
        ListenerUtil.getListener<ItemTouchHelper>(this, R.id.recyclerViewItemTouchHelper)?.attachToRecyclerView(null)
        return
    }

    // Drag flags allow only up and down moves, and swipe flags of 0 turn swiping off.
    val itemTouchHelper =
        ItemTouchHelper(
            ViewModelRecyclerViewItemTouchHelperCallback(
                adapter as ViewModelRecyclerViewAdapter,
                dragElevation,
                dragCompleteCallback,
                checkItemIsDraggable,
                ItemTouchHelper.UP or ItemTouchHelper.DOWN,
                0
            )
        )

    // The helper from an earlier bind is detached before the new one attaches, so only one helper
    // handles touches.
    ListenerUtil.trackListener(this, itemTouchHelper, R.id.recyclerViewItemTouchHelper)?.attachToRecyclerView(null)
    itemTouchHelper.attachToRecyclerView(this)
}

/**
 * Posting delays the scroll until queued layout work has run. A null position does nothing.
 */
@BindingAdapter("bind:scrollPosition")
internal fun RecyclerView.bindRecyclerViewScrollPosition(position: Int?) {
    val recyclerview = this
    position?.let { scrollPosition ->
        this.post {
            recyclerview.scrollToPosition(scrollPosition)
        }
    }
}

@BindingAdapter("bind:recyclerViewSmoothScrollPosition")
internal fun RecyclerView.bindRecyclerViewSmoothScrollPosition(position: Int?) {
    val recyclerview = this
    position?.let { scrollPosition ->
        this.post {
            recyclerview.smoothScrollToPosition(scrollPosition)
        }
    }
}

@BindingAdapter("bind:endlessScrollRecyclerView")
internal fun <ViewModelType: EndlessScrollingViewModel> RecyclerView.bindEndlessScrollRecyclerView(viewModel: ViewModelType?) {
    // A new listener is built on each bind. If viewModel is null, onLoadMore does nothing.
    val scrollListener = object: EndlessRecyclerViewScrollListener(layoutManager as LinearLayoutManager) {
        override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
            viewModel?.onLoadMore()
        }
    }

    // The view model is given the listener it drives, before the listener is added to the view.
    viewModel?.setEndlessRecyclerViewScrollListener(scrollListener)
    addOnScrollListener(scrollListener)
}

/**
 * Each bind installs a fresh adapter. Later list changes push the presented list into whatever
 * ViewModelRecyclerViewAdapter is set at that time.
 */
@BindingAdapter(value = ["viewModelItems", "viewModelItemsPresenter"], requireAll = false)
fun <T: ViewModel> RecyclerView.bindRecyclerViewAdapter(viewModels: ObservableList<T>,
                                                        viewModelItemsPresenter: ViewModelItemsPresenter<in T>?) {
    // A presenter may filter or reorder the list. With no presenter, or a null result, the raw
    // list is used.
    val viewModelsToPresent = {
        viewModelItemsPresenter?.presentItems(viewModels) ?: viewModels
    }

    val createAdapter = {
        val fixedViewModels = viewModelsToPresent()
        ViewModelRecyclerViewAdapter(fixedViewModels)
    }

    val updateAdapter = {
        val adapter = adapter as ViewModelRecyclerViewAdapter
        val fixedViewModels = viewModelsToPresent()
        adapter.setViewModels(fixedViewModels, detectMoves = true)
    }

    // Every change, whatever its range, re-presents the whole list and hands it to the adapter
    // with move detection on.
    val listChangedCallback: ObservableList.OnListChangedCallback<ObservableList<T>> = object :
        ObservableList.OnListChangedCallback<ObservableList<T>>() {
        override fun onChanged(sender: ObservableList<T>?) {
            updateAdapter()
        }

        override fun onItemRangeRemoved(sender: ObservableList<T>?, positionStart: Int, itemCount: Int) {
            updateAdapter()
        }

        override fun onItemRangeMoved(sender: ObservableList<T>?, fromPosition: Int, toPosition: Int, itemCount: Int) {
            updateAdapter()
        }

        override fun onItemRangeInserted(sender: ObservableList<T>?, positionStart: Int, itemCount: Int) {
            updateAdapter()
        }

        override fun onItemRangeChanged(sender: ObservableList<T>?, positionStart: Int, itemCount: Int) {
            updateAdapter()
        }
    }
    // The callback of an earlier bind is removed from its list, so only this bind's callback stays.
    ListenerUtil.trackListener(this, Pair(viewModels, listChangedCallback), R.id.recyclerViewListChangedCallback)?.let {
        it.first.removeOnListChangedCallback(it.second)
    }
    viewModels.addOnListChangedCallback(listChangedCallback)

    adapter = createAdapter()
}

@BindingAdapter("recyclerViewOnUpdateScrollToTop")
fun RecyclerView.bindRecyclerViewOnUpdateScrollToTop(isScrollToTop: Boolean) {
    val recyclerView = this
    // After each layout change, scrolls to the first item when the flag is true; the listener from
    // an earlier bind is removed.
    val scrollListener =  object: View.OnLayoutChangeListener {
        override fun onLayoutChange(v: View?,
                                    left: Int,
                                    top: Int,
                                    right: Int,
                                    bottom: Int,
                                    oldLeft: Int,
                                    oldTop: Int,
                                    oldRight: Int,
                                    oldBottom: Int) {
            if (isScrollToTop) {
                recyclerView.scrollToPosition(0)
            }
        }
    }

    ListenerUtil.trackListener(this, scrollListener, R.id.recyclerViewOnLayoutChangeListenerScrollToTop)?.let {
        removeOnLayoutChangeListener(it)
    }

    addOnLayoutChangeListener(scrollListener)

}

@BindingAdapter("recyclerViewOnUpdateScrollToBottom")
fun RecyclerView.bindRecyclerViewOnUpdateScrollToBottom(isScrollToBottom: Boolean) {
    val recyclerView = this
    // The last position is itemCount - 1; for 10 items this scrolls to position 9.
    val scrollToBottom = {
        if (isScrollToBottom) {
            adapter?.let { adapter -> recyclerView.scrollToPosition(adapter.itemCount - 1) }
        }
    }

    // Scrolls once now, then again after each layout, so items added later stay in view.
    scrollToBottom()


    val scrollListener =  object: View.OnLayoutChangeListener {

        override fun onLayoutChange(v: View?,
                                    left: Int,
                                    top: Int,
                                    right: Int,
                                    bottom: Int,
                                    oldLeft: Int,
                                    oldTop: Int,
                                    oldRight: Int,
                                    oldBottom: Int) {

            scrollToBottom()


        }
    }

    ListenerUtil.trackListener(this, scrollListener, R.id.recyclerViewOnLayoutChangeListenerScrollToTop)?.let {
        removeOnLayoutChangeListener(it)
    }

    addOnLayoutChangeListener(scrollListener)

}
