/*
 * Builds a snackbar from a text resource through the given helper and adds a Settings action that
 * opens the app info screen for the activity. The snackbar is returned to the caller.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.esri.appframework.R;
import com.esri.apps.legacy.SnackbarHelper;
import com.esri.apps.legacy.utils.IntentUtils;
import com.google.android.material.snackbar.Snackbar;

public class SettingsSnackbars {
    private static final int IGNORE_REQUEST_CODE = -1;
    private static final int SNACKBAR_DURATION = 4000;

    public static Snackbar createAppSettingsSnackbar(@NonNull final Activity activity, SnackbarHelper snackbarHelper,
                                                     final int requestCode, @StringRes int snackbarTextResId) {
        String text = activity.getString(snackbarTextResId);
        
        Snackbar snackbar = snackbarHelper.make(text, SNACKBAR_DURATION);

        snackbar.setAction(activity.getString(R.string.eaf_settings), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent appSettingsIntent = IntentUtils.createAppInfoIntent(activity);
                // Starting for result sends the return from the app info screen to the activity's
                // onActivityResult with the caller's requestCode.
                activity.startActivityForResult(appSettingsIntent, requestCode);
            }
        });

        return snackbar;
    }
}
