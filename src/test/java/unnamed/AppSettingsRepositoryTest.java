/*
 * Tests AppSettingsRepository over the default SharedPreferences of the Robolectric application.
 * The unit system drives LocalizedDistanceFormatter and is stored as a string. The coordinate
 * format and precision keys drive CoordinateText.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.esri.apps.androidcomponents.sharedpreferences.SharedPreferencesRepository;
import com.esri.apps.androidcore.resources.ResourceProviderImpl;
import com.esri.apps.settings.units.Units;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.explorer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppSettingsRepositoryTest {

  private final Context context = RuntimeEnvironment.getApplication();
  private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
  private final ResourceProviderImpl resources = new ResourceProviderImpl(() -> context);
  private final AppSettingsRepository settings =
      new AppSettingsRepository(resources, new SharedPreferencesRepository(preferences));

  @Test
  public void unitSystemDecidesHowDistancesAreShown() {
    LocalizedDistanceFormatter formatter = new LocalizedDistanceFormatter(resources, settings);
    assertEquals(Units.Metric, settings.getUnits());
    assertEquals("1.5 km", formatter.formatDistance(1500));
    // The same formatter gives a different result after the change, so it reads the units on each
    // call. setUnits also stores the lowercase name under the unit key, and 1500 then reads as
    // 1500 / 5280 ≈ 0.284 mi, rounded to 0.28.
    settings.setUnits(Units.Imperial);
    assertEquals("imperial", preferences.getString(context.getString(R.string.eaf_setting_unit_type_key), null));
    // Imperial distances come in feet.
    assertEquals("0.28 mi", formatter.formatDistance(1500));
  }

  @Test
  public void coordinateFormatAndPrecisionDecideHowAPointIsShown() {
    Point point = new Point(-117.19, 34.06, SpatialReferences.getWgs84());
    // commit writes synchronously, so the settings see precision 2 at once; the point shows two
    // decimals, latitude first, with N and W in place of signs.
    preferences.edit().putString(context.getString(R.string.eaf_setting_display_coordinate_precision_key), "2").commit();
    assertEquals("34.06N 117.19W", CoordinateText.formatForDisplay(point, resources, settings));
    preferences.edit().putString(context.getString(R.string.eaf_setting_display_coordinates_key), "mgrs").commit();
    // MGRS starts with the UTM zone and the latitude band: longitude -117.19 gives zone
    // floor((-117.19 + 180) / 6) + 1 = 11, and latitude 34.06 falls in band S, 32 to 40 degrees
    // north.
    assertEquals("11S", CoordinateText.formatForDisplay(point, resources, settings).substring(0, 3));
  }
}
