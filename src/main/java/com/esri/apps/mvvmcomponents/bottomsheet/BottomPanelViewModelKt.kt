/*
 * Extension properties that sort BottomSheetBehavior state integers into categories. The public
 * pair reads the view model's current state. The internal ones drive the transitions in
 * stateListener.
 */
@file:JvmName("BottomPanelViewModelKt")

package com.esri.apps.mvvmcomponents.bottomsheet

import com.google.android.material.bottomsheet.BottomSheetBehavior

/** Returns true if [BottomPanelViewModel.state] is [BottomSheetBehavior.STATE_COLLAPSED] or
 * [BottomSheetBehavior.STATE_EXPANDED]. */
val BottomPanelViewModel.isOpen
    get() = state.value.isOpen

/** Returns true if [BottomPanelViewModel.state] is [BottomSheetBehavior.STATE_EXPANDED]. */
val BottomPanelViewModel.isExpanded
    get() = state.value.isExpanded

/**
 * States such as dragging or settling are neither open nor closed, so stateListener treats them as
 * in transit.
 */
internal val Int.isOpen
    get() = isCollapsed || isExpanded

internal val Int.isClosed
    get() = this == BottomSheetBehavior.STATE_HIDDEN

internal val Int.isCollapsed
    get() = this == BottomSheetBehavior.STATE_COLLAPSED

internal val Int.isExpanded
    get() = this == BottomSheetBehavior.STATE_EXPANDED
