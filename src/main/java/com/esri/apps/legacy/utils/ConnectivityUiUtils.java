/*
 * Shows a network-error dialog and reports the user's choice through a Listener.
 */
package com.esri.apps.legacy.utils;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.esri.apps.legacy.R;

public class ConnectivityUiUtils {

    public interface Listener {
        void onRetryClicked();

        void onCancelled();
    }

    /**
     * Offers to retry after a network error; an empty message shows the default one.
     */
    public static void showDialogForNetworkError(Activity activity, String message, final Listener listener) {
        // Retry dismisses the dialog and calls only onRetryClicked. Cancel calls dialog.cancel,
        // which fires the cancel listener, so both the cancel button and back end in onCancelled.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.eaf_no_internet_connection)
                .setMessage(StringUtils.isEmpty(message)
                        ? activity.getString(R.string.eaf_application_requires_internet_connection) : message)
                .setPositiveButton(R.string.eaf_retry, (dialog, which) -> listener.onRetryClicked())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel())
                .setOnCancelListener(dialog -> listener.onCancelled())
                .show();
    }
}
