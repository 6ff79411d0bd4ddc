/*
 * Receives broadcast intents and turns three optional extras into callbacks that subclasses
 * override; the defaults here only log. Each extra is checked on its own, so one intent can fire a
 * location, a provider and a status callback, in that order.
 */
package com.esri.appframework.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationProvider;
import android.util.Log;

/**
 *
 * Android BroadcastReceiver class for intents carrying location, provider state and status extras.
 *
 */
public class LocationReceiver extends BroadcastReceiver {

    private static final String TAG = LocationReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.hasExtra("location")) {
            Location location = intent.getParcelableExtra("location");
            onLocationReceived(context, location);

        }

        // Presence is checked first, so an intent without this extra fires neither the enabled nor
        // the disabled callback. The false default only applies when the extra has another type.
        if (intent.hasExtra("providerEnabled")) {
            boolean providerEnabled = intent.getBooleanExtra("providerEnabled", false);
            if (providerEnabled) {
                onProviderEnabled(context);
            } else {
                onProviderDisabled(context);
            }
        }

        if (intent.hasExtra("status")) {
            // -10000 marks a status extra that could not be read as an int; such an intent fires
            // no status callback.
            int status = intent.getIntExtra("status", -10000);
            if (status != -10000) {
                onStatusChanged(context, status);
            }
        }
    }

    protected void onLocationReceived(Context context, Location location) {
        Log.d(TAG, "onLocationReceived() from " + location.getProvider() + ": " + String.valueOf(location.getLatitude()) + ", " + String.valueOf(location.getLongitude()));
    }

    protected void onProviderEnabled(Context context) {
        Log.d(TAG, "onProviderEnabled()");
    }

    protected void onProviderDisabled(Context context) {
        Log.d(TAG, "onProviderDisabled()");
    }

    protected void onStatusChanged(Context context, int status) {

        Log.d(TAG, "onStatusChanged(), new status: " + statusToString(status));
    }

    /**
     * Maps the three LocationProvider status constants to their names for logging; any other value
     * gives UNKNOWN.
     */
    private String statusToString(int status) {

        switch (status) {
            case LocationProvider.OUT_OF_SERVICE:
                return "OUT_OF_SERVICE";
            case LocationProvider.AVAILABLE:
                return "AVAILABLE";
            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                return "TEMPORARILY_UNAVAILABLE";


        }
        return "UNKNOWN";
    }

}
