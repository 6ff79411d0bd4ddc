/*
 * Checks the connection through the system connectivity service, with a variant that alerts the
 * user when offline.
 */
package com.esri.apps.legacy.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;

import com.esri.apps.legacy.R;

public class ConnectivityUtils {

    public static boolean hasInternetConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network counts as not connected.
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Shows an alert when there is no connection.
     *
     * @return whether there is a connection
     */
    public static boolean checkInternetAccessWithAlert(Activity activity) {
        if (hasInternetConnection(activity)) {
            return true;
        }
        // The dialog only informs the user; the method returns false at once without waiting for
        // the user.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.eaf_no_internet_connection)
                .setMessage(R.string.eaf_application_requires_internet_connection)
                .setPositiveButton(android.R.string.ok, null)
                .show();
        return false;
    }
}
