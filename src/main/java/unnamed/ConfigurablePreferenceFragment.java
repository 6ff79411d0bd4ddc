/*
 * Preference fragment whose screen resource, backing preference file and extra click handling are
 * chosen by its creator. The constructor stores these values, and they take effect when the
 * preference framework calls onCreatePreferences.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.XmlRes;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import com.esri.apps.legacy.utils.StringUtils;

@SuppressLint("ValidFragment")
public class ConfigurablePreferenceFragment extends SettingsPreferenceFragment {
	private PreferenceManager.OnPreferenceTreeClickListener mOnPreferenceTreeClickListener;
	@XmlRes
	private int mAppsettingsResId;
	private String mSettingsSharedPreferencesName;

	public ConfigurablePreferenceFragment(OnPreferenceStartScreenCallback onPreferenceStartScreenCallback,
										  PreferenceManager.OnPreferenceTreeClickListener onPreferenceTreeClickListener,
										  @XmlRes int appsettingsResId,
										  String settingsSharedPreferencesName) {
		super(onPreferenceStartScreenCallback);
		mOnPreferenceTreeClickListener = onPreferenceTreeClickListener;
		mAppsettingsResId = appsettingsResId;
		mSettingsSharedPreferencesName = settingsSharedPreferencesName;
	}

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		// A null or empty name keeps the manager's default preference file. Otherwise the named
		// file is selected in private mode before the resource loads, so the preferences read and
		// write that file.
		if (StringUtils.isNotEmpty(mSettingsSharedPreferencesName)) {
			getPreferenceManager().setSharedPreferencesName(mSettingsSharedPreferencesName);
			getPreferenceManager().setSharedPreferencesMode(Activity.MODE_PRIVATE);
		}
		loadPreferences(rootKey);
	}

	@Override
	public boolean onPreferenceTreeClick(Preference preference) {
		// The supplied listener gets the first chance. The default handling runs only if that
		// listener is null or returns false.
		return ((mOnPreferenceTreeClickListener != null) && mOnPreferenceTreeClickListener.onPreferenceTreeClick(preference)) ||
				super.onPreferenceTreeClick(preference);
	}

	private void loadPreferences(String rootKey) {
		setPreferencesFromResource(mAppsettingsResId, rootKey);
	}
}
