/*
 * Bus listener that dismisses its popup menu on each configuration change event. It only receives
 * these events between registerWithBus and unregisterFromBus.
 */
package com.esri.apps.legacy;

import androidx.appcompat.widget.PopupMenu;

import com.esri.apps.legacy.events.activity.OnConfigurationChangeEvent;
import com.squareup.otto.Subscribe;

/**
 * Dismisses a popup menu when the configuration changes.
 */
public class PopupMenuConfigChangeListener extends BusListener {
    private final PopupMenu mPopupMenu;

    public PopupMenuConfigChangeListener(PopupMenu popupMenu) {
        mPopupMenu = popupMenu;
    }

    /**
     * Otto picks this method by its parameter type.
     */
    @Subscribe
    public void onConfigurationChange(OnConfigurationChangeEvent event) {
        mPopupMenu.dismiss();
    }
}
