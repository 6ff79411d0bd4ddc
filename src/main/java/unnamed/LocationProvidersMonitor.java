/*
 * Watches location providers being enabled or disabled and reports each real change, and each
 * change in overall location-services state, to ProviderStatusListener instances. The listener set
 * drives registration: adding one registers this object with every provider LocationManager
 * reports, and removing the last unregisters it. Provider states are cached in a map, refilled for
 * GPS and network whenever registration is set up, so repeated callbacks with an unchanged state
 * are dropped. Registration runs on a handler from ThreadingUtils, guarded by the same lock and
 * flag that stopping uses.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.esri.apps.concurrency.ThreadingUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

public class LocationProvidersMonitor implements LocationListener {

	public static final String TAG = "LocationProvidersHelper";
	private AtomicBoolean mListeningForUpdates;
	private Collection<ProviderStatusListener> mStatusChangedListeners;
	/**
	 * Maps provider name to its last known enabled state; a provider absent from the map counts as
	 * changed on its first callback.
	 */
	private Map<String, Boolean> mProvidersStatuses;
	private Context mContext;
	/**
	 * Last overall location-services state seen; updateLocationServicesStatus notifies only when a
	 * fresh reading differs from it.
	 */
	private boolean mCachedLocationServicesStatus;

	public LocationProvidersMonitor(Context context) {
		mListeningForUpdates = new AtomicBoolean(false);
		mContext = context.getApplicationContext();
		mStatusChangedListeners = new CopyOnWriteArraySet<>();
		mProvidersStatuses = new HashMap<>();
	}

	/**
	 * A location provider has been enabled.
	 * Calls notifyProviderStatusChanged() unless the provider was already known to be enabled.
	 *
	 * @param providerName name of the location provider that has been enabled.
	 */
	@Override
	public void onProviderEnabled(String providerName) {
		Boolean storedEnabledStatus = mProvidersStatuses.get(providerName);
		// Duplicate state change
		if (storedEnabledStatus != null && storedEnabledStatus.equals(true)) {
			return;
		}
		mProvidersStatuses.put(providerName, true);

		notifyProviderStatusChanged(providerName, true);
		// The overall location-services state is re-read after each per-provider notice and
		// reported only if it changed.
		updateLocationServicesStatus();
	}

	/**
	 * A location provider has been disabled.
	 * Calls notifyProviderStatusChanged() unless the provider was already known to be disabled.
	 *
	 * @param providerName name of the location provider that has been disabled.
	 */
	@Override
	public void onProviderDisabled(String providerName) {
		Boolean storedEnabledStatus = mProvidersStatuses.get(providerName);
		// Duplicate state change
		if (storedEnabledStatus != null && storedEnabledStatus.equals(false)) {
			return;
		}
		mProvidersStatuses.put(providerName, false);

		notifyProviderStatusChanged(providerName, false);
		updateLocationServicesStatus();
	}

	@Override
	public void onLocationChanged(Location location) {
		// no-op
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// no-op
	}

	public void addStatusChangedListener(ProviderStatusListener providerStatusListener) {
		// The set ignores duplicate listeners; adding one while already registered leaves
		// registration as it is, since the flag is already set.
		mStatusChangedListeners.add(providerStatusListener);
		updateListeningState();
	}

	public void removeStatusChangedListener(ProviderStatusListener providerStatusListener) {
		mStatusChangedListeners.remove(providerStatusListener);
		updateListeningState();
	}

	private void updateLocationServicesStatus() {
		boolean locationServicesCurrentlyEnabled = LocationUtils.areLocationServicesEnabled(mContext);
		if (locationServicesCurrentlyEnabled != mCachedLocationServicesStatus) {
			mCachedLocationServicesStatus = locationServicesCurrentlyEnabled;
			notifyLocationServicesChanged(mCachedLocationServicesStatus);
		}
	}

	private void updateListeningState() {
		if (mStatusChangedListeners.isEmpty()) {
			stopListeningToProviders();
		} else {
			startListeningToProviders();
		}
	}

	private void startListeningToProviders() {
		if (mListeningForUpdates.compareAndSet(false, true)) {
			// Each provider gets its own posted registration, and each call refreshes the cached
			// statuses first.
			for (String provider : getLocationManager().getAllProviders()) {
				requestProviderUpdates(provider);
			}
		}
	}

	private void stopListeningToProviders() {
		// This lock pairs with the one in the posted registration task, so removal cannot
		// interleave with a pending task's flag check and request.
		synchronized (this) {
			if (mListeningForUpdates.compareAndSet(true, false)) {
				getLocationManager().removeUpdates(this);
			}
		}
	}

	/**
	 * Setup a listener for location services' status change events for a specific provider.
	 *
	 * @param provider location service provider
	 */
	private void requestProviderUpdates(final String provider) {
		//Pre-populate our provider map.
		refreshProviderStatuses();
		ThreadingUtils.createHandler().post(new Runnable() {
			@Override
			public void run() {
				try {
					synchronized (LocationProvidersMonitor.this) {
						if (mListeningForUpdates.get()) {
							// The largest possible time and distance limits are requested; only
							// the enable and disable callbacks are acted on, since
							// onLocationChanged does nothing.
							getLocationManager().requestLocationUpdates(provider, Long.MAX_VALUE, Float.MAX_VALUE,
								LocationProvidersMonitor.this);
						}
					}
				} catch (Throwable error) {
					Log.e(TAG, "registerLocationUpdates failed.", error);
				}
			}
		});
	}

	private LocationManager getLocationManager() {
		return LocationUtils.getLocationManager(mContext);
	}

	private void refreshProviderStatuses() {
		// Also resets the cached overall state, so the next change is measured against this
		// reading rather than an older one.
		mCachedLocationServicesStatus = LocationUtils.areLocationServicesEnabled(mContext);
		mProvidersStatuses.clear();
		mProvidersStatuses.put(LocationManager.GPS_PROVIDER, LocationUtils.isGpsProviderEnabled(mContext));
		mProvidersStatuses.put(LocationManager.NETWORK_PROVIDER, LocationUtils.isNetworkProviderEnabled(mContext));
	}

	private void notifyProviderStatusChanged(String provider, boolean enabled) {
		for (ProviderStatusListener providerStatusListener : mStatusChangedListeners) {
			providerStatusListener.onProviderStatusChanged(provider, enabled);
		}
	}

	private void notifyLocationServicesChanged(boolean enabled) {
		for (ProviderStatusListener providerStatusListener : mStatusChangedListeners) {
			providerStatusListener.onLocationServicesStatusChanged(enabled);
		}
	}

	public interface ProviderStatusListener {
		void onProviderStatusChanged(String provider, boolean enabled);

		void onLocationServicesStatusChanged(boolean enabled);
	}
}
