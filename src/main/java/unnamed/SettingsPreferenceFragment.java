/*
 * Preference fragment that loads the default settings resource and reports navigation into nested
 * screens to an optional callback. For preferences that build their own dialog fragment, it shows
 * that dialog itself. These dialogs are added under a fixed tag, so onPause can find and dismiss
 * any that is open and a dialog does not outlive a paused settings screen.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.esri.appframework.R;

public class SettingsPreferenceFragment extends PreferenceFragmentCompat {
    private static final String DIALOG_FRAGMENT_TAG =
            "android.support.v7.preference.PreferenceFragment.DIALOG";
    private OnPreferenceStartScreenCallback mOnPreferenceStartScreenCallback;

    /**
     * Leaves the callback null, so navigation into nested screens is not reported.
     */
    public SettingsPreferenceFragment() {
    }

	public SettingsPreferenceFragment(OnPreferenceStartScreenCallback callback) {
		mOnPreferenceStartScreenCallback = callback;
	}

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		setPreferencesFromResource(R.xml.eaf_settings, rootKey);
	}

    @Override
    public void onNavigateToScreen(PreferenceScreen preferenceScreen) {
        super.onNavigateToScreen(preferenceScreen);
        // The callback runs after the base class has handled the navigation.
        if (mOnPreferenceStartScreenCallback != null)
            mOnPreferenceStartScreenCallback.onPreferenceStartScreen(this, preferenceScreen);
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {

        // preferences that build their own dialog fragment are shown here
        if (preference instanceof DialogFragmentFactory) {
            final DialogFragment dialogFragment =
                    ((DialogFragmentFactory) preference).createDialogFragment(preference.getKey());
            showDialogFragment(dialogFragment);
        } else {
            super.onDisplayPreferenceDialog(preference);
        }
    }

    private void showDialogFragment(DialogFragment f) {
        // Targeting this fragment with request code 0 lets the dialog reach back to it.
        f.setTargetFragment(this, 0);
        f.show(getFragmentManager(), DIALOG_FRAGMENT_TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissDialogFragment();
    }

    private void dismissDialogFragment() {
        final FragmentManager fragmentManager = getFragmentManager();
        // A null manager means the fragment is not attached, so there is no dialog to look up.
        if (fragmentManager != null) {
            final Fragment fragment = fragmentManager.findFragmentByTag(DIALOG_FRAGMENT_TAG);
            if (fragment != null) {
                ((DialogFragment) fragment).dismiss();
            }
        }
    }

}
