/*
 * Supplies locations from the Play Services fused location API and forwards each one to listeners
 * through the inherited notifyLocationChanged. While the client is not connected, start builds and
 * connects a GoogleApiClient, and onConnected then requests updates if start is still in effect; a
 * start on an already connected client requests updates directly. Two atomic flags track whether
 * updates are wanted and whether the client has connected, so start and stop act only on a real
 * transition. The LocationRequest is built once in the constructor from the mode and the limits.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class GoogleApisLocationServiceAdapter extends AbstractLocationSource implements GoogleApiClient.ConnectionCallbacks,
	GoogleApiClient.OnConnectionFailedListener,
	LocationListener {

	private static final String TAG = "GoogleLocationHelper";
	private GoogleApiClient mGoogleApiClient;
	private LocationRequest mLocationRequest;
	private int mPriority;
	private AtomicBoolean mListeningForUpdates;
	private AtomicBoolean mConnectedToGoogleLocationApi;

	/**
	 * Static, so shared by every instance; it is keyed by LocationRequest priority and created by
	 * the first constructor that finds it null.
	 */
	private static Map<Integer, Location> mLastKnownLocationsByPriority;
	private Context mAppContext;

	public GoogleApisLocationServiceAdapter(Context context, String locationMode, long minTimeUpdateInterval, float
		minDistanceUpdateInterval) {
		mListeningForUpdates = new AtomicBoolean(false);
		mConnectedToGoogleLocationApi = new AtomicBoolean(false);

		mAppContext = context.getApplicationContext();
		mPriority = modeToPriority(locationMode);
		if (mLastKnownLocationsByPriority == null) {
			mLastKnownLocationsByPriority = new HashMap<>(3);
		}
		// Both intervals are raised to at least FASTEST_UPDATE_INTERVAL: a requested 100 ms
		// becomes 250 ms, while 1000 ms is kept. The mode is converted earlier, so an unknown mode
		// throws before any request is built.
		mLocationRequest = createLocationRequest()
			.setInterval(Math.max(LocationHelper.FASTEST_UPDATE_INTERVAL, minTimeUpdateInterval))
			.setFastestInterval(Math.max(LocationHelper.FASTEST_UPDATE_INTERVAL, minTimeUpdateInterval))
			.setSmallestDisplacement(minDistanceUpdateInterval)
			.setPriority(mPriority);
	}

	@Override
	public void start() {
		if (mListeningForUpdates.compareAndSet(false, true)) {
			if (!mConnectedToGoogleLocationApi.get()) {
				// A new client is built on each start made before a connection exists; the outcome
				// arrives later in onConnected or onConnectionFailed.
				mGoogleApiClient = new GoogleApiClient.Builder(mAppContext)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.addApi(LocationServices.API)
					.build();
				mGoogleApiClient.connect();
			} else {
				requestLocationUpdates();
			}
		}
	}

	@Override
	public void stop() {
		if (mListeningForUpdates.compareAndSet(true, false)) {
			// Updates are removed only from a connected client; if stop comes before onConnected,
			// the cleared flag keeps onConnected from requesting them.
			if (mGoogleApiClient.isConnected()) {
				LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
			}
		}
	}

	@Override
	public void onConnected(Bundle bundle) {
		mConnectedToGoogleLocationApi.set(true);
		if (mListeningForUpdates.get()) {
			requestLocationUpdates();
		}
	}

	@Override
	public void onConnectionSuspended(int paramInt) {
		Log.i(TAG, String.format("onConnectionSuspended(%d)", paramInt));
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Log.i(TAG, String.format("onConnectionFailed(), error code: %d", connectionResult.getErrorCode()));
	}

	@Override
	public void onLocationChanged(Location location) {
		// Cache the most recent Location for each priority type.
		mLastKnownLocationsByPriority.put(mPriority, location);
		notifyLocationChanged(location);
	}

	private int modeToPriority(String mode) {
		int priority;
		switch (mode) {
			case LocationHelper.HIGH_ACCURACY:
				priority = LocationRequest.PRIORITY_HIGH_ACCURACY;
				break;
			case LocationHelper.BALANCED_ACCURACY_AND_POWER:
				priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
				break;
			case LocationHelper.LOW_POWER:
				priority = LocationRequest.PRIORITY_NO_POWER;
				break;
			default:
				throw new RuntimeException("Unknown LocationMode");
		}
		return priority;
	}

	private void requestLocationUpdates() {
		LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
	}

	protected LocationRequest createLocationRequest() {
		return new LocationRequest();
	}
}
