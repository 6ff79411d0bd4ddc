/*
 * Supplies locations from the platform LocationManager, mapping each mode to one provider (high
 * accuracy to GPS, balanced to network, low power to passive), and forwards each fix to listeners
 * through notifyLocationChanged. The constructor seeds a static per-mode cache with each
 * provider's last known location, and onLocationChanged keeps the entry for this adapter's mode
 * current. start registers for updates on a handler from ThreadingUtils, and an atomic flag lets
 * stop, or a failed registration, end listening.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.esri.apps.concurrency.ThreadingUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This class is meant to handle the mechanics of requesting location updates from the LocationManager api and parsing
 * the results.
 */
public class LocationManagerServiceAdapter extends AbstractLocationSource implements LocationListener {

	public static final String TAG = "LocationMgrLocationHelperAdapter";
	private String mLocationMode;
	private Context mAppContext;
	private AtomicBoolean mListeningForUpdates;

	private long mMinTimeUpdateInterval;
	private float mMinDistanceUpdateInterval;

	/**
	 * Static, so shared by all instances of this adapter; keys are mode strings, and a value may
	 * be null when a provider has no last known location.
	 */
	private static Map<String, Location> mLastKnownLocationsByLocationMode = new HashMap<>(3);

	public LocationManagerServiceAdapter(Context context, String locationMode, long minTimeUpdateInterval, float
		minDistanceUpdateInterval) {
		mListeningForUpdates = new AtomicBoolean(false);
		mAppContext = context.getApplicationContext();
		mLocationMode = locationMode;
		// A requested minimum time below FASTEST_UPDATE_INTERVAL is raised to it, so 0 becomes 250
		// ms.
		mMinTimeUpdateInterval = Math.max(minTimeUpdateInterval, LocationHelper.FASTEST_UPDATE_INTERVAL);
		mMinDistanceUpdateInterval = minDistanceUpdateInterval;

		if (mMinTimeUpdateInterval < LocationHelper.FASTEST_UPDATE_INTERVAL) {
			mMinTimeUpdateInterval = LocationHelper.FASTEST_UPDATE_INTERVAL;
		}

		// Reads all three providers regardless of this adapter's mode, so constructing any
		// instance refreshes the whole cache.
		cacheLastKnownLocation(LocationHelper.HIGH_ACCURACY);
		cacheLastKnownLocation(LocationHelper.BALANCED_ACCURACY_AND_POWER);
		cacheLastKnownLocation(LocationHelper.LOW_POWER);
	}

	@SuppressLint("all")
	private void cacheLastKnownLocation(final String locationHelperLocationMode) {
			//noinspection ResourceType
			mLastKnownLocationsByLocationMode.put(locationHelperLocationMode,
				getLocationManager().getLastKnownLocation(getProviderName(locationHelperLocationMode)));
	}

	@Override
	public void start() {
		if (mListeningForUpdates.compareAndSet(false, true)) {
			ThreadingUtils.createHandler().post(new Runnable() {
				@Override
				public void run() {
					// The flag is checked again inside the posted task because stop may run
					// between posting and execution; the second check after registering removes
					// updates if stop ran in the meantime.
					if (!mListeningForUpdates.get()) {
						return;
					}
					try {
						getLocationManager().requestLocationUpdates(getProviderName(mLocationMode), mMinTimeUpdateInterval,
							mMinDistanceUpdateInterval, LocationManagerServiceAdapter.this);
						if (!mListeningForUpdates.get()) {
							getLocationManager().removeUpdates(LocationManagerServiceAdapter.this);
						}
					} catch (Throwable t) {
						Log.e(TAG, "startLocationUpdates: requestLocationUpdates() failed!", t);
						// Clearing the flag on failure lets a later start try again.
						mListeningForUpdates.set(false);
					}
				}
			});
		}
	}

	@Override
	public void stop() {
		if (mListeningForUpdates.compareAndSet(true, false)) {
			getLocationManager().removeUpdates(this);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		// Cache the most recent Location for each locationMode type.
		mLastKnownLocationsByLocationMode.put(mLocationMode, location);
		notifyLocationChanged(location);
	}

	@Override
	public void onProviderDisabled(String provider) {
		// no-op
	}

	@Override
	public void onProviderEnabled(String provider) {
		// no-op
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// no-op
	}

	protected LocationManager getLocationManager() {
		return LocationUtils.getLocationManager(mAppContext);
	}

	/**
	 * Map a location mode to the LocationManager provider used for it.
	 *
	 * @param locationMode one of the LocationHelper location modes.
	 * @return name of provider for LocationManager to use.
	 */
	private String getProviderName(String locationMode) {
		String providerName;
		switch (locationMode) {
			case LocationHelper.HIGH_ACCURACY:
				providerName = LocationManager.GPS_PROVIDER;
				break;
			case LocationHelper.BALANCED_ACCURACY_AND_POWER:
				providerName = LocationManager.NETWORK_PROVIDER;
				break;
			case LocationHelper.LOW_POWER:
				providerName = LocationManager.PASSIVE_PROVIDER;
				break;
			default:
				// Any other mode string throws; the constructor reaches this first through
				// cacheLastKnownLocation.
				throw new RuntimeException("Unknown LocationMode");
		}
		return providerName;
	}
}
