/*
 * Builds LocationHelper instances, each wired to an adapter from
 * DefaultLocationServiceAdapterFactory, and records the configuration each helper was created
 * with. The single instance is reached through getInstance, which sets the context that later
 * create calls pass to the helper and to the adapter factory.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Singleton factory for creating instances of the LocationHelper classes.
 */
public class LocationHelperFactory {
	/**
	 * WeakHashMap keys do not keep helpers alive; an entry drops once its helper is otherwise
	 * unreachable. Writes are synchronized on the factory.
	 */
	private Map<LocationHelper, LocationHelperConfig> mLocationHelpers;
	private Context mAppContext;
	private LocationServiceAdapterFactory mLocationHelperAdapterFactory;

	private LocationHelperFactory() {
		mLocationHelpers = new WeakHashMap<>();
		mLocationHelperAdapterFactory = new DefaultLocationServiceAdapterFactory();
	}

	/**
	 * Get the singleton instance of this factory.
	 *
	 * @param context Android context used by helpers created using this factory.
	 * @return the factory.
	 */
	public static LocationHelperFactory getInstance(@NonNull Context context) {
		LocationHelperFactory factory = SingletonHolder.INSTANCE;
		// Overwritten on every call, so the context passed most recently is the one used by later
		// creations.
		factory.mAppContext = context;
		return factory;
	}

	public LocationHelper createLocationHelper(String locationMode, long minTimeUpdateInterval,
	                                           float minDistanceUpdateInterval) {
		LocationHelperConfig config = new LocationHelperConfig(locationMode, minTimeUpdateInterval,
			minDistanceUpdateInterval);

		final LocationHelper locationHelper = new LocationHelper(mAppContext, createAdapter(config));
		synchronized (this) {
			mLocationHelpers.put(locationHelper, config);
		}
		return locationHelper;
	}

	public LocationHelper createDefaultLocationHelper() {
		// High accuracy with zero time and distance limits; both adapters raise the zero interval
		// to FASTEST_UPDATE_INTERVAL.
		return createLocationHelper(LocationHelper.HIGH_ACCURACY, 0, 0);
	}

	private LocationServiceAdapter createAdapter(LocationHelperConfig config) {
		// Always passes false for forcing LocationManager, so Play Services is used whenever it is
		// available.
		return mLocationHelperAdapterFactory.createLocationServiceAdapter(mAppContext, config.mLocationMode,
			config.mMinTimeUpdateInterval, config.mMinDistanceUpdateInterval, false);
	}

	static class SingletonHolder {
		private static LocationHelperFactory INSTANCE = new LocationHelperFactory();
	}

	class LocationHelperConfig {
		private String mLocationMode;
		private long mMinTimeUpdateInterval;
		private float mMinDistanceUpdateInterval;

		public LocationHelperConfig(@NonNull String locationMode, long minTimeUpdateInterval,
		                            float minDistanceUpdateInterval) {
			mLocationMode = locationMode;
			mMinTimeUpdateInterval = minTimeUpdateInterval;
			mMinDistanceUpdateInterval = minDistanceUpdateInterval;
		}
	}
}
