/*
 * Picks the location backend for a new adapter: the fused location adapter when Google Play
 * Services reports success and the caller does not force the platform LocationManager, otherwise
 * the LocationManager adapter. The mode and the two update limits are passed unchanged to
 * whichever constructor is chosen.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class DefaultLocationServiceAdapterFactory implements LocationServiceAdapterFactory {
	private static final String TAG = "fu";

	/**
	 * Create a LocationServiceAdapter for the given context.
	 * This is a GoogleApisLocationServiceAdapter if Google Play Services is available and the LocationManager is
	 * not forced, otherwise a LocationManagerServiceAdapter.
	 *
	 * @return A new instance of LocationServiceAdapter.
	 */
	@Override
	public LocationServiceAdapter createLocationServiceAdapter(Context context, String locationMode,
	                                                    long minTimeUpdateInterval, float minDistanceUpdateInterval,
	                                                    boolean forceLocationManager) {
		LocationServiceAdapter adapter;

		// forceLocationManager is checked first, so when it is true Play Services availability is
		// never queried.
		if (!forceLocationManager && isGooglePlayServicesAvailable2(context)) {
			Log.d(TAG, "Google Play Services available, using GoogleApisLocationServiceHelper.");
			adapter = new GoogleApisLocationServiceAdapter(context, locationMode, minTimeUpdateInterval,
				minDistanceUpdateInterval);
		} else if(forceLocationManager) {
			Log.d(TAG, "Google Play Services available, but forcing use of LocationManagerLocationServiceHelper.");
			adapter = new LocationManagerServiceAdapter(context, locationMode, minTimeUpdateInterval,
				minDistanceUpdateInterval);
		} else {
			Log.d(TAG, "Google Play Services not available, using LocationManagerLocationServiceHelper.");
			adapter = new LocationManagerServiceAdapter(context, locationMode, minTimeUpdateInterval,
				minDistanceUpdateInterval);
		}

		return adapter;
	}

	/**
	 * Protected so a subclass can replace the availability check; only ConnectionResult.SUCCESS
	 * counts as available, and any other status falls back to the LocationManager adapter.
	 */
	protected boolean isGooglePlayServicesAvailable2(Context context) {
		return (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
			== ConnectionResult.SUCCESS);
	}
}
