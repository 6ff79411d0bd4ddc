/*
 * Holds one Otto bus for the whole process; ThreadEnforcer.ANY lets it be used from any thread.
 */
package com.esri.apps.legacy;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app-wide event bus.
 */
public class BusProvider {
    private static final Bus sBus = new Bus(ThreadEnforcer.ANY);

    public static Bus getInstance() {
        return sBus;
    }
}
