/*
 * Reports whether the app holds a runtime permission, and sorts a missing one into plainly denied
 * or denied without further prompting, using the request log and Android's rationale check.
 * requestMultiplePermissions wraps a requester that reports each permission through its own
 * granted and denied runnables, giving one callback that receives every outcome at once.
 */
package com.esri.apps.androidcore.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.concurrent.atomic.AtomicInteger;

public class PermissionUtils {
    public static boolean hasLocationPermissions(@NonNull Context context) {
        return hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean hasStoragePermissions(@NonNull Context context) {
        return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasReadPhoneStatePermissions(@NonNull Context context) {
        return hasPermission(context, Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean hasReadContactsPermissions(@NonNull Context context) {
        return hasPermission(context, Manifest.permission.READ_CONTACTS);
    }

    public static boolean hasCameraPermissions(@NonNull Context context) {
        return hasPermission(context, Manifest.permission.CAMERA);
    }

    /**
     * The rationale check is false both before any request and after the user stops further
     * prompts, so the log tells these apart. A permission that was requested with no rationale
     * gives DENIED_NO_ASK, one never requested gives DENIED, and a granted permission wins over
     * both.
     */
    public static PermissionResult getPermissionResult(@NonNull Activity activity,
                                                       @NonNull String permission) {
        boolean hasPermission = hasPermission(activity, permission);
        boolean hasRequested = new PermissionLogRepository(activity)
                                        .hasPermissionBeenRequested(permission);
        boolean willPromptRationale = ActivityCompat
                                        .shouldShowRequestPermissionRationale(activity,
                                                                              permission);

        if (hasPermission) {
            return PermissionResult.GRANTED;
        } else if (hasRequested && !willPromptRationale) {
            return PermissionResult.DENIED_NO_ASK;
        } else {
            return PermissionResult.DENIED;
        }
    }

    public static boolean hasPermission(@NonNull Context context, @NonNull String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager
                .PERMISSION_GRANTED;
    }

    public static void requestMultiplePermissions(@NonNull PermissionsRequester permissionsDelegate,
                                                  @NonNull String[] permissions,
                                                  PermissionsRequestCallback callback) {
        // Counts the answers still outstanding, and the runnable that brings it to zero delivers
        // the array. For two permissions: index 0 granted sets true and leaves 1, then index 1
        // denied sets false and leaves 0, so the callback gets [true, false] on the thread that
        // ran the last runnable.
        AtomicInteger counter = new AtomicInteger(permissions.length);
        // Boxed, so slots not yet answered stay null; each index matches the same index in
        // permissions.
        Boolean[] outcomes = new Boolean[permissions.length];
        Runnable[] runnables = new Runnable[permissions.length];
        Runnable[] runnables1 = new Runnable[permissions.length];

        // With an empty array no runnables are built, so nothing here invokes the callback.
        for (int i = 0; i < permissions.length; i++) {
            final int index = i;
            runnables[i] = new Runnable() {
                @Override
                public void run() {
                    outcomes[index] = true;
                    if (counter.decrementAndGet() == 0) {
                        callback.onRequestComplete(outcomes);
                    }
                }
            };

            runnables1[i] = new Runnable() {
                @Override
                public void run() {
                    outcomes[index] = false;
                    if (counter.decrementAndGet() == 0) {
                        callback.onRequestComplete(outcomes);
                    }
                }
            };
        }

        // The delegate decides when each runnable runs; the first array is for granted outcomes
        // and the second for denied, matched index by index.
        permissionsDelegate.requestPermissions(permissions, runnables, runnables1);
    }

    public interface PermissionsRequestCallback {
        void onRequestComplete(Boolean[] outcomes);
    }
}
