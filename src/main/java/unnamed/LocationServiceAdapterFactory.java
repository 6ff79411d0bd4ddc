package unnamed;

import android.content.Context;

/**
 * Builds the adapter for a helper. The last flag selects the platform LocationManager path over
 * Play Services.
 */
public interface LocationServiceAdapterFactory {
	/**
	 * Create a LocationServiceAdapter for the given context, location mode and update intervals.
	 *
	 * @return A new instance of LocationServiceAdapter.
	 */
	public LocationServiceAdapter createLocationServiceAdapter(Context context, String locationMode,
	                                                    long fastestPeriodicUpdateMs, float distanceFilter,
	                                                    boolean preferNativeImplementation);
}
