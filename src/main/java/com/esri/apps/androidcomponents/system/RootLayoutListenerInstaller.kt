/*
 * A function object invoked with an Activity that attaches a layout-change listener, built from
 * this installer, to the view whose id is root_container. If the activity has no such view, it
 * does nothing. ListenerUtil stores the listener under a tag id, so repeated calls replace the
 * listener instead of stacking new ones.
 */
package com.esri.apps.androidcomponents.system

import android.app.Activity
import android.view.View
import androidx.databinding.adapters.ListenerUtil
import com.esri.apps.androidcomponents.R

internal class RootLayoutListenerInstaller(val wrapper: ConfigurationChangedEventWrapper) : (Activity) -> Unit {

    override fun invoke(activity: Activity) {
        activity.findViewById<View?>(R.id.root_container)?.apply {

            val layoutChangeListener: View.OnLayoutChangeListener = LayoutChangeListener(this@RootLayoutListenerInstaller)

            // Replace the listener installed by a previous call, if any
            ListenerUtil.trackListener<View.OnLayoutChangeListener>(this,
                    layoutChangeListener,
                    R.id.root_view_configuration_change_layout_listener)?.let {
                removeOnLayoutChangeListener(it)
            }

            addOnLayoutChangeListener(layoutChangeListener)
        }
    }
}
