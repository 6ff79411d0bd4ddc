// Stand-in for the map runtime, written for this project: the platform's location service as a data source,
// the one a location display uses unless it is given another.
package com.esri.arcgisruntime.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;

import java.util.Calendar;
import java.util.List;

public class AndroidLocationDataSource extends LocationDataSource {
  private final LocationManager mLocationManager;
  private final LocationListener mListener = fix -> updateLocation(toLocation(fix, false));

  public AndroidLocationDataSource(Context context) {
    mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
  }

  @Override
  protected void onStart() {
    List<String> providers = mLocationManager.getProviders(true);
    providers.remove(LocationManager.PASSIVE_PROVIDER);
    if (providers.isEmpty()) {
      throw new IllegalStateException("Location services are off");
    }
    android.location.Location last = null;
    for (String provider : providers) {
      mLocationManager.requestLocationUpdates(provider, 1000, 0, mListener, Looper.getMainLooper());
      android.location.Location known = mLocationManager.getLastKnownLocation(provider);
      if (known != null && (last == null || known.getTime() > last.getTime())) {
        last = known;
      }
    }
    if (last != null) {
      updateLocation(toLocation(last, true));
    }
  }

  @Override
  protected void onStop() {
    mLocationManager.removeUpdates(mListener);
  }

  private static Location toLocation(android.location.Location fix, boolean lastKnown) {
    Calendar time = Calendar.getInstance();
    time.setTimeInMillis(fix.getTime());
    return new Location(new Point(fix.getLongitude(), fix.getLatitude(), SpatialReferences.getWgs84()),
        fix.hasAccuracy() ? fix.getAccuracy() : Double.NaN, fix.hasVerticalAccuracy() ? fix.getVerticalAccuracyMeters() : Double.NaN,
        fix.hasSpeed() ? fix.getSpeed() : Double.NaN, fix.hasBearing() ? fix.getBearing() : Double.NaN, lastKnown, time);
  }
}
