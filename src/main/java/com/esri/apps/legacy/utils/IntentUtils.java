/*
 * Intent helpers that check whether any activity can handle an intent, and that build an intent
 * opening this app's page in the system settings.
 */
package com.esri.apps.legacy.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class IntentUtils {

    public static boolean canBeResolved(Context context, Intent intent) {
        // A null context gives false, and no package manager lookup is made.
        return context != null && intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * @return an intent that opens this app's page in the system settings
     */
    public static Intent createAppInfoIntent(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
    }
}
