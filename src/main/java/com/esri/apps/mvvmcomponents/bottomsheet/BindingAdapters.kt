/*
 * Binding adapters that drive a view's BottomSheetBehavior from layout attributes: hideable,
 * state, peek height, lock flag, and slide and state listeners. The behavior keeps only one
 * callback, so each listener adapter stores its own callback on the view with ListenerUtil under a
 * distinct id. It then installs a dispatcher that fetches those stored callbacks on every event.
 * The state attribute is two-way: the write-back callback tells data binding a change happened,
 * and data binding then reads the value through getBottomSheetState.
 */
package com.esri.apps.mvvmcomponents.bottomsheet

import android.view.View
import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener
import androidx.databinding.adapters.ListenerUtil
import com.esri.apps.mvvmcomponents.R
import com.esri.apps.views.extensions.whenLaidOut
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.math.roundToInt

@BindingAdapter("bottomSheet_hideable")
fun bindBottomSheetHideable(bottomSheetView: View, isHideable: Boolean) {
    getBottomSheetBehavior(bottomSheetView).isHideable = isHideable
}

/**
 * Together with the inverse adapter and the bottomSheet_stateAttrChanged adapter below, this makes
 * bottomSheet_state usable with two-way binding syntax.
 */
@BindingAdapter("bottomSheet_state")
fun bindBottomSheetState(bottomSheetView: View, state: Int) {
    // STATE_DRAGGING and STATE_SETTLING are not applied to the behavior
    if (state == BottomSheetBehavior.STATE_DRAGGING || state == BottomSheetBehavior.STATE_SETTLING) return
    getBottomSheetBehavior(bottomSheetView).state = state
}

/**
 * Called by data binding after the write-back listener fires, so the bound value takes whatever
 * state the behavior reports at that moment.
 */
@InverseBindingAdapter(attribute = "bottomSheet_state")
fun getBottomSheetState(bottomSheetView: View): Int {
    return getBottomSheetBehavior(bottomSheetView).state
}

@BindingAdapter("bottomSheet_stateAttrChanged")
fun setLayoutChangeListener(bottomSheetView: View, inverseBindingListener: InverseBindingListener) {
    // Stored under its own id, so a later call for the same view replaces only this entry.
    ListenerUtil.trackListener(bottomSheetView, object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            inverseBindingListener.onChange()
        }

        // Slides are ignored here because only state changes matter for the write-back.
        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    }, R.id.bottomSheetStateAttrChangedCallback)
    // Installs one dispatcher that looks up the listeners tracked on the view by id, so slide,
    // state and state write-back listeners bound through separate attributes all get events.
    getBottomSheetBehavior(bottomSheetView).setBottomSheetCallback(createBottomSheetCallback())
}

@BindingAdapter("bottomSheet_onSlide")
fun setSlideListener(bottomSheetView: View, onSlide: (slideOffset: Float) -> Unit) {
    ListenerUtil.trackListener(bottomSheetView, object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            onSlide.invoke(slideOffset)
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {}
    }, R.id.bottomSheetSlideCallback)
    getBottomSheetBehavior(bottomSheetView).setBottomSheetCallback(createBottomSheetCallback())
}

@BindingAdapter("bottomSheet_onStateChanged")
fun setStateChangeListener(bottomSheetView: View, onStateChanged: (newState:  Int) -> Unit) {
    ListenerUtil.trackListener(bottomSheetView, object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            onStateChanged.invoke(newState)
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    }, R.id.bottomSheetStateCallback)
    getBottomSheetBehavior(bottomSheetView).setBottomSheetCallback(createBottomSheetCallback())
    // remove first so the attach state listener is registered only once
    bottomSheetView.removeOnAttachStateChangeListener(BottomSheetViewAttachStateChangeListener)
    bottomSheetView.addOnAttachStateChangeListener(
            BottomSheetViewAttachStateChangeListener
    )
}

/**
 * Looks the stored callbacks up at event time instead of capturing them, so a listener bound after
 * this dispatcher was installed is still reached. An id with nothing stored is skipped by the safe
 * call.
 */
private fun createBottomSheetCallback(): BottomSheetBehavior.BottomSheetCallback {
    return object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            val onSlideListener = ListenerUtil.getListener<BottomSheetBehavior.BottomSheetCallback>(bottomSheet, R.id.bottomSheetSlideCallback)
            onSlideListener?.onSlide(bottomSheet, slideOffset)
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            val onStateChangeListener = ListenerUtil.getListener<BottomSheetBehavior.BottomSheetCallback>(bottomSheet, R.id.bottomSheetStateCallback)
            onStateChangeListener?.onStateChanged(bottomSheet, newState)
            ListenerUtil.getListener<BottomSheetBehavior.BottomSheetCallback>(bottomSheet, R.id.bottomSheetStateAttrChangedCallback)
                ?.onStateChanged(bottomSheet, newState)
        }
    }
}

@BindingAdapter("bottomSheet_peekHeight")
fun bindBottomSheetPeekHeight(bottomSheetView: View, peekHeight: Int) {
    getBottomSheetBehavior(bottomSheetView).peekHeight = peekHeight
}

@BindingAdapter(
        value = [
            "bottomSheet_peekHeightRatioOf",
            "bottomSheet_peekHeightRatio"
        ],
        requireAll = true
)
/**
 * Sets the peek height from other's height inside whenLaidOut; e.g. a height of 1200 with ratio
 * 0.25 gives 300, and ratio 0.3 of 1001 gives 300.3, rounded to 300.
 */
fun bindBottomSheetPeekHeight(bottomSheetView: View, other: View, ratio: Float) {
    other.whenLaidOut(run = {
        getBottomSheetBehavior(bottomSheetView).peekHeight = (other.height * ratio).roundToInt()
    })
}

/**
 * BottomSheetBehavior.from throws when the view has no BottomSheetBehavior, and requireNotNull
 * gives the non-null Kotlin type.
 */
internal fun getBottomSheetBehavior(bottomSheetView: View): BottomSheetBehavior<View> =
    requireNotNull(BottomSheetBehavior.from(bottomSheetView))


/**
 * When the view's behavior is a plain BottomSheetBehavior, the safe cast yields null and the flag
 * is dropped without error.
 */
@BindingAdapter("bottomSheet_locked")
fun setLocked(view: View, isLocked: Boolean) {
    (BottomSheetBehavior.from(view) as? LockableBottomSheetBehavior)?.isLocked = isLocked
}
