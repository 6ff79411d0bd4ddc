/*
 * Checks that the coordinate-precision preference is visible only when the stored
 * display-coordinates format is decimal degrees.
 */
package com.esri.appframework.common.preference;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import com.esri.explorer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DisplayCoordinatePrecisionPreferenceTest {

  /**
   * Writes the format with commit, which saves synchronously, then attaches a fresh precision
   * preference to a new screen. Visibility is read only after attachment, so whatever the
   * preference decides on being added to the hierarchy has already run.
   */
  private boolean shownFor(String displayCoordinates) {
    Context context = RuntimeEnvironment.getApplication();
    PreferenceManager.getDefaultSharedPreferences(context).edit()
        .putString(context.getString(R.string.eaf_setting_display_coordinates_key), displayCoordinates).commit();
    PreferenceScreen screen = new PreferenceManager(context).createPreferenceScreen(context);
    DisplayCoordinatePrecisionPreference precision = new DisplayCoordinatePrecisionPreference(context);
    precision.setKey(context.getString(R.string.eaf_setting_display_coordinate_precision_key));
    screen.addPreference(precision);
    return precision.isVisible();
  }

  @Test
  public void precisionIsOfferedOnlyForDecimalDegrees() {
    assertTrue(shownFor("decimal_degrees"));
    // The second call reuses the same default preferences, so the first value is overwritten
    // before the preference is built again.
    assertFalse(shownFor("mgrs"));
  }
}
