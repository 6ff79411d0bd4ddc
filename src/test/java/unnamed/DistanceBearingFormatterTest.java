/*
 * Tests LocalizedDistanceFormatter and CompassBearingFormatter. Distances follow the unit system
 * kept by UnitsSettingsRepositoryImpl in the default SharedPreferences, and bearings in degrees
 * map to compass letters. Negative and NaN inputs must throw.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import androidx.preference.PreferenceManager;

import com.esri.apps.androidcomponents.sharedpreferences.SharedPreferencesRepository;
import com.esri.apps.androidcore.resources.ResourceProvider;
import com.esri.apps.androidcore.resources.ResourceProviderImpl;
import com.esri.apps.settings.units.Units;
import com.esri.apps.settings.units.UnitsSettingsRepository;
import com.esri.apps.settings.units.UnitsSettingsRepositoryImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DistanceBearingFormatterTest {

  private final ResourceProvider resources = new ResourceProviderImpl(RuntimeEnvironment::getApplication);
  private final UnitsSettingsRepository units = new UnitsSettingsRepositoryImpl(resources,
      new SharedPreferencesRepository(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())));
  /**
   * The formatter holds the units repository itself, so the setUnits call below changes its output
   * without building a new formatter.
   */
  private final DistanceFormatter distance = new LocalizedDistanceFormatter(resources, units);
  private final BearingFormatter bearing = new CompassBearingFormatter(resources);

  @Test
  public void distanceAndBearingShowInTheUsersUnits() {
    // In metric, 90 stays in metres while 150 already shows as 150 / 1000 = 0.15 km, so the switch
    // to kilometres lies above 90 and at or below 150.
    assertEquals("90 m", distance.formatDistance(90));
    assertEquals("0.15 km", distance.formatDistance(150));
    units.setUnits(Units.Imperial);
    // Imperial takes the value as feet: 500 stays in feet, and 1000 / 5280 ≈ 0.189 shows as 0.19
    // mi.
    assertEquals("500 ft", distance.formatDistance(500));
    assertEquals("0.19 mi", distance.formatDistance(1000));
    // Bearings are degrees clockwise from north, with 0 giving N and 90 giving E.
    assertEquals("N", bearing.formatBearing(0));
    assertEquals("NE", bearing.formatBearing(45));
    assertEquals("E", bearing.formatBearing(90));
    assertEquals("SE", bearing.formatBearing(135));
    assertEquals("SW", bearing.formatBearing(200));
    assertEquals("NW", bearing.formatBearing(300));
  }

  @Test
  public void negativeOrUnknownValuesAreRefused() {
    assertThrows(RuntimeException.class, () -> distance.formatDistance(-1));
    assertThrows(RuntimeException.class, () -> distance.formatDistance(Double.NaN));
    assertThrows(Exception.class, () -> bearing.formatBearing(-10));
  }
}
