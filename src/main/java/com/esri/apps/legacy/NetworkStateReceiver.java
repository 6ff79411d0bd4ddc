/*
 * Keeps a connection flag that start samples at once and that each connectivity broadcast
 * refreshes until stop unregisters the receiver.
 */
package com.esri.apps.legacy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.esri.apps.legacy.utils.ConnectivityUtils;

/**
 * Tracks whether the device has a network connection while started.
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    private boolean mConnected;

    public void start(Context context) {
        // Sampled before registering, so isConnected is already right before the first broadcast
        // arrives.
        mConnected = ConnectivityUtils.hasInternetConnection(context);
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void stop(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Rechecks the active network instead of reading the intent's extras.
        mConnected = ConnectivityUtils.hasInternetConnection(context);
    }

    public boolean isConnected() {
        return mConnected;
    }
}
