package com.esri.appframework.viewcontrollers;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.esri.appframework.R;

/**
 * Asks the user to turn on location services and opens the system location settings on consent.
 * The activity finishes when the dialog closes.
 */
public class LocationSettingsDialogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setTitle(R.string.location_services_disabled_title)
                .setMessage(getString(R.string.location_services_disabled_message_format, getString(R.string.app_name)))
                .setPositiveButton(R.string.eaf_settings,
                        (dialog, which) -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton(R.string.eaf_cancel, null)
                .setOnDismissListener(dialog -> finish())
                .show();
    }
}
