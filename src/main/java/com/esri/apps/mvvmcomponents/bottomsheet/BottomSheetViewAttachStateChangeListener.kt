package com.esri.apps.mvvmcomponents.bottomsheet

import android.view.View
import androidx.databinding.adapters.ListenerUtil
import com.esri.apps.mvvmcomponents.R
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** When a bottom sheet view that is not [BottomSheetBehavior.STATE_HIDDEN] is detached from its
 * window, reports [BottomSheetBehavior.STATE_HIDDEN] to the bottom sheet callback registered on
 * the view. */
internal object BottomSheetViewAttachStateChangeListener : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) {
        // do nothing
    }

    override fun onViewDetachedFromWindow(v: View) {
        // A sheet detached while showing reports STATE_HIDDEN to the callback stored under
        // bottomSheetStateCallback, so observers see it closed; an already hidden sheet is skipped
        // to avoid a repeat report.
        if (getBottomSheetBehavior(v).state != BottomSheetBehavior.STATE_HIDDEN) {
            ListenerUtil.getListener<BottomSheetBehavior.BottomSheetCallback>(v, R.id.bottomSheetStateCallback)?.let {
                it.onStateChanged(
                    v,
                    BottomSheetBehavior.STATE_HIDDEN
                )
            }
        }
    }
}
