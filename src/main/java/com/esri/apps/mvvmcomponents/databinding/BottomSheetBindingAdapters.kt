/*
 * Binding adapters that drive a view's BottomSheetBehavior. Params set hiding, collapse skipping,
 * peek height and starting state, and install one callback per panel that reports back to the
 * params. A state value moves the sheet directly, and lists can scroll to their top when their
 * sheet collapses.
 */
package com.esri.apps.mvvmcomponents.databinding

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.BindingAdapter
import androidx.databinding.adapters.ListenerUtil
import androidx.recyclerview.widget.RecyclerView
import com.esri.apps.mvvmcomponents.R
import com.esri.apps.mvvmcomponents.wrappers.BottomSheetViewModelWrapper.Params
import com.esri.apps.mvvmcomponents.wrappers.BottomSheetViewModelWrapper.State
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.Collections
import java.util.WeakHashMap

/**
 * Backed by a WeakHashMap, so each list is remembered once and dropped once nothing else holds it.
 */
private val panelCollapseLists: MutableSet<RecyclerView> =
    Collections.newSetFromMap(WeakHashMap<RecyclerView, Boolean>())

private fun State.toBehaviorState() = when (this) {
    State.DRAGGING -> BottomSheetBehavior.STATE_DRAGGING
    State.SETTLING -> BottomSheetBehavior.STATE_SETTLING
    State.EXPANDED -> BottomSheetBehavior.STATE_EXPANDED
    State.COLLAPSED -> BottomSheetBehavior.STATE_COLLAPSED
    State.HIDDEN -> BottomSheetBehavior.STATE_HIDDEN
}

/**
 * Any state not named here is reported as EXPANDED.
 */
private fun Int.toState() = when (this) {
    BottomSheetBehavior.STATE_DRAGGING -> State.DRAGGING
    BottomSheetBehavior.STATE_SETTLING -> State.SETTLING
    BottomSheetBehavior.STATE_COLLAPSED -> State.COLLAPSED
    BottomSheetBehavior.STATE_HIDDEN -> State.HIDDEN
    else -> State.EXPANDED
}

/**
 * Applies the params to the panel's sheet and reports its state, slide and visible height to the
 * params' callback. Null params hide the panel.
 */
@BindingAdapter("bottomPanelParams")
fun bindBottomPanelParams(bottomPanel: View, params: Params?) {
    val behavior = BottomSheetBehavior.from(bottomPanel)
    val sheetCallback: BottomSheetBehavior.BottomSheetCallback? = params?.let {
        object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                params.callback?.onStateChanged(newState.toState())
                // Only resting states end a height change; while dragging or settling the sheet is
                // still moving.
                if (newState != BottomSheetBehavior.STATE_DRAGGING && newState != BottomSheetBehavior.STATE_SETTLING) {
                    params.callback?.onHeightChangeComplete()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Parent height minus the sheet's top: in a 1000 px parent with the top at 600 px,
                // 400 px show.
                val visibleHeight = ((bottomSheet.parent as? View)?.height ?: 0) - bottomSheet.top.toFloat()
                params.callback?.onSlide(slideOffset, visibleHeight)
                params.callback?.onHeightChanged(visibleHeight)
            }
        }
    }
    // trackListener stores the new callback under this tag and returns the previous one, which is
    // removed here so repeated binding does not stack callbacks.
    ListenerUtil.trackListener(bottomPanel, sheetCallback, R.id.bottomSheetStateCallback)
        ?.let(behavior::removeBottomSheetCallback)
    if (params == null) {
        // Hiding needs a hideable behavior, so that is set before the state.
        behavior.isHideable = true
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
        return
    }
    behavior.isHideable = params.isHideable
    behavior.skipCollapsed = params.skipCollapsedState
    params.peekHeight?.let { behavior.peekHeight = it }
    // The callback is added before the starting state is set, so it can hear the change that
    // setting causes.
    sheetCallback?.let(behavior::addBottomSheetCallback)
    behavior.state = params.initialState.toBehaviorState()
    params.setStateDelegate(params.initialState)
}

@BindingAdapter("bottomPanelState")
fun bindBottomSheetState(bottomPanel: View, state: State?) {
    // The behavior takes only resting states as targets; a null state changes nothing.
    if (state == null || state == State.DRAGGING || state == State.SETTLING) return
    BottomSheetBehavior.from(bottomPanel).state = state.toBehaviorState()
}

/**
 * Scrolls the list back to its top whenever the bottom sheet holding it collapses.
 */
@BindingAdapter("scrollToTopOnPanelCollapse")
fun bindScrollToTopOnPanelCollapse(recyclerView: RecyclerView, scrollToTop: Boolean) {
    // A false flag does nothing, and add returns false for a list already in the set, so each list
    // gets one attach listener however often it is bound.
    if (!scrollToTop || !panelCollapseLists.add(recyclerView)) return
    recyclerView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        private var behavior: BottomSheetBehavior<*>? = null
        private val callback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) recyclerView.scrollToPosition(0)
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
        }

        override fun onViewAttachedToWindow(v: View) {
            // Walks from the list up through its parents to the first one whose CoordinatorLayout
            // params hold a BottomSheetBehavior; if none is found, nothing is registered.
            behavior = generateSequence(v) { it.parent as? View }
                .mapNotNull { (it.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? BottomSheetBehavior<*> }
                .firstOrNull()
                ?.also { it.addBottomSheetCallback(callback) }
        }

        override fun onViewDetachedFromWindow(v: View) {
            // Removing the callback on detach stops the sheet from reaching a detached list; the
            // next attach searches again.
            behavior?.removeBottomSheetCallback(callback)
            behavior = null
        }
    })
}
