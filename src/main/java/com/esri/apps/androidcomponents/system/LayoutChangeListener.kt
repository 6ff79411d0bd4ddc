package com.esri.apps.androidcomponents.system

import android.view.View

/** Tells the installer's wrapper that the root layout ended when the root container changes size. */
internal class LayoutChangeListener(private val installer: RootLayoutListenerInstaller) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) installer.wrapper.onLayoutChanged()
    }
}
