package com.esri.apps.core.content

import android.view.ViewGroup

/**
 * Hosts content views that can be stacked and cleared back to the root.
 */
interface NavigableContentHolder {
    fun start(isRootContent: Boolean, isRecreateViewOnConfigurationChange: Boolean, callback: (ViewGroup) -> Unit)

    fun clearToRootView(callback: (() -> Unit)?)
}
