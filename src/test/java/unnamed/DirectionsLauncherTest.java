/*
 * Tests DirectionsLauncher with a provider that always returns one Robolectric activity. When the
 * package manager can resolve a navigation view intent, navigateTo starts it with the
 * destination's coordinates. When nothing resolves, nothing is started.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.esri.apps.legacy.CurrentActivityProvider;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DirectionsLauncherTest {

  private Activity activity;
  private DirectionsLauncher launcher;

  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    // setCurrentActivity ignores its argument, so the provider keeps returning the activity built
    // above.
    launcher = new DirectionsLauncher(new CurrentActivityProvider() {
      @Override public Activity getCurrentActivity() { return activity; }
      @Override public void setCurrentActivity(Activity a) { }
    });
  }

  @Test
  public void directionsOpenTheNavigationAppAtTheDestination() {
    ResolveInfo maps = new ResolveInfo();
    maps.activityInfo = new ActivityInfo();
    maps.activityInfo.packageName = "com.example.maps";
    maps.activityInfo.name = "com.example.maps.Navigate";
    // Registers an activity that resolves a google.navigation view intent, so the package manager
    // reports an app for it.
    shadowOf(activity.getPackageManager())
        .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=")), maps);

    launcher.navigateTo(new Point(-117.19, 34.05, SpatialReferences.getWgs84()), "Trailhead");

    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, started.getAction());
    // The point has x = -117.19 and y = 34.05, yet the URI puts latitude first as 34.05,-117.19,
    // and the Trailhead label does not appear in it.
    assertEquals("google.navigation:q=34.05,-117.19", started.getDataString());
  }

  @Test
  public void withoutANavigationAppNothingIsLaunched() {
    // No handler is registered in this test, so the launcher reports that it cannot start a
    // directions app, and navigateTo starts no activity.
    assertFalse(launcher.getCanStartDirectionsApp());
    launcher.navigateTo(new Point(-117.19, 34.05, SpatialReferences.getWgs84()), "Trailhead");
    assertNull(shadowOf(activity).getNextStartedActivity());
  }
}
