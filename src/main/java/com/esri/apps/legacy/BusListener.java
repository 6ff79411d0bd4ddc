package com.esri.apps.legacy;

/**
 * A listener whose @Subscribe methods receive events from the app-wide bus while registered.
 */
public abstract class BusListener {
    public void registerWithBus() {
        BusProvider.getInstance().register(this);
    }

    public void unregisterFromBus() {
        BusProvider.getInstance().unregister(this);
    }
}
