package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.esri.appframework.viewcontrollers.LocationSettingsDialogActivity;
import com.esri.apps.androidlocation.util.LocationUtilities;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.util.Locale;

/**
 * Provides convenience methods to get and manipulate device location data and query the status of location providers.
 */
public class LocationUtils {
    private static final String TAG = LocationUtils.class.getSimpleName();

    /**
     * Gets a LocationManager instance for the given context.
     */
    public static LocationManager getLocationManager(Context appContext) {
        return (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Returns true if a location provider matching LocationManager.GPS_PROVIDER is enabled.
     *
     * @return true if GPS provider is enabled
     */
    public static boolean isGpsProviderEnabled(@NonNull Context applicationContext) {
        return LocationUtilities.INSTANCE.isGpsProviderEnabled(applicationContext);
    }

    /**
     * Returns true if a location provider matching LocationManager.NETWORK_PROVIDER is enabled.
     *
     * @return true if Network provider is enabled
     */
    public static boolean isNetworkProviderEnabled(@NonNull Context applicationContext) {
        return LocationUtilities.INSTANCE.isNetworkProviderEnabled(applicationContext);
    }

    /**
     * Returns true if the location service is enabled.
     *
     * @param applicationContext the application context
     *
     * @return true if the location service is enabled, false otherwise.
     */
    public static boolean areLocationServicesEnabled(@NonNull Context applicationContext) {
        return LocationUtilities.INSTANCE.areLocationServicesEnabled(applicationContext);
    }

    /**
     * Converts a point to a Location.
     * <p>
     * Project the given Point instance to WGS84 and create an Android Location instance with the same coordinate
     * information.
     *
     * @param point map point
     *
     * @return a location holding the WGS84 projected coordinates
     */
    public static Location pointToLocation(@NonNull Point point) {
        // Location needs a provider name; GPS is used even though the values come from a map point
        // rather than a fix.
        Location location = new Location(LocationManager.GPS_PROVIDER);

        // Projecting first makes X and Y WGS84 degrees, whatever spatial reference the map point
        // uses. Location expects degrees.
        Point wgs84 = (Point) GeometryEngine.project(point, SpatialReferences.getWgs84());

        // X is longitude and Y is latitude.
        location.setLongitude(wgs84.getX());
        location.setLatitude(wgs84.getY());

        // Altitude is set only when the projected point has Z. Otherwise the Location reports no
        // altitude.
        if (wgs84.hasZ()) {
            location.setAltitude(wgs84.getZ());
        }

        return location;
    }

    /**
     * Use the fused Location API to enable location settings.
     *
     * @param activity the context to use to show location settings dialog
     */
    public static void enableGps(Activity activity) {
        // Requests high-accuracy settings. Falls back to the in-app settings dialog when Play
        // services is missing or the connection fails.
        connectLocationApi(activity, LocationManager.GPS_PROVIDER);
    }

    /**
     * Get the bearing from start to end in degrees on the range of [0, 360).
     *
     * @return bearing between 0 and 360 degrees
     */
    public static double bearingDegrees(@NonNull Location start, @NonNull Location end) {
        // bearingTo gives degrees east of true north, from -180 to 180. The shift below maps a
        // negative value up by 360, so -90 becomes 270.
        double degrees = start.bearingTo(end);

        // Convert the bearing to 0 <-> 360
        if (degrees < 0) {
            degrees += 360.0;
        }

        return degrees;
    }

    /**
     * Format coordinates for display.
     */
    public static String formatCoordinates(double latitude, double longitude) {
        // Locale.US keeps the output independent of the device locale, e.g. "34.05, -117.19".
        return String.format(Locale.US, "%s, %s", Double.toString(latitude), Double.toString(longitude));
    }

    /**
     * Only SUCCESS counts. A missing, outdated or disabled Play services install takes the
     * fallback path.
     */
    private static boolean isPlayServicesAvailable(Context context) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        return availability.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * Only the GPS and network providers are accepted. Any other name makes connectLocationApi
     * throw.
     */
    private static boolean isSupportedProvider(String provider) {
        switch (provider) {
            case LocationManager.GPS_PROVIDER:
            case LocationManager.NETWORK_PROVIDER:
                return true;
            default:
                return false;
        }
    }

    /**
     * Throws for an unsupported provider before any client is built.
     */
    private static void connectLocationApi(final Activity activity, final String provider) {
        if (! isSupportedProvider(provider)) {
            throwUnsupportedProvider(provider);
        }

        // Both branches below replace this value, because only GPS and network pass the check
        // above.
        int priority = -1;

        if (LocationManager.GPS_PROVIDER.equals(provider)) {
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY;
        } else if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
            priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
        }

        if (isPlayServicesAvailable(activity)) {
            // use the Fused API to connect and launch settings
            LocationApiCallback callback = new LocationApiCallback(activity, priority);

            // The builder needs the callback, so the client is built first and then handed back to
            // it. setGoogleApiClient must run before connect(), because onConnected uses the
            // client.
            GoogleApiClient client = new GoogleApiClient.Builder(activity).addApi(LocationServices.API)
                    .addConnectionCallbacks(callback)
                    .addOnConnectionFailedListener(callback)
                    .build();
            callback.setGoogleApiClient(client);

            client.connect();
        } else {
            // cannot use Fused API due to no play services, launch settings directly
            openLocationSettingsDialog(activity);
        }
    }

    /**
     * Fallback when the fused settings check cannot be used.
     */
    private static void openLocationSettingsDialog(Context activity) {
        activity.startActivity(new Intent(activity, LocationSettingsDialogActivity.class));
    }

    private static void throwUnsupportedProvider(String provider) {
        throw new RuntimeException(String.format("Location provider \"%s\" is not supported.", provider));
    }

    /**
     * After the client connects, checks the location settings once and prompts the user to resolve
     * them if needed.
     */
    static class LocationApiCallback
            implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

        protected Activity mActivity;
        protected GoogleApiClient mGoogleApiClient;
        private int mLocationRequestPriority;

        public LocationApiCallback(Activity activity, int priority) {
            mActivity = activity;
            mLocationRequestPriority = priority;
        }

        public void setGoogleApiClient(GoogleApiClient client) {
            mGoogleApiClient = client;
        }

        @Override
        public void onConnected(Bundle bundle) {
            // Priority follows the provider: high accuracy for GPS, balanced power for network.
            LocationRequest locationRequest = new LocationRequest().setPriority(mLocationRequestPriority);

            LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder().addLocationRequest(
                    locationRequest).setAlwaysShow(true).build();

            LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, settingsRequest)
                    .setResultCallback(new ResultCallback() {
                        @Override
                        public void onResult(final Result result) {
                            handleSettingsResult((LocationSettingsResult) result);
                        }

                        public void handleSettingsResult(LocationSettingsResult result) {
                            // The client serves only this single check, so it is disconnected as
                            // soon as the result arrives.
                            mGoogleApiClient.disconnect();

                            handleLocationApiResultStatus(result.getStatus());
                        }
                    });
        }

        protected void handleLocationApiResultStatus(Status status) {
            Log.i(TAG, "handleLocationApiResultStatus() " + status.getStatusMessage());

            // Only RESOLUTION_REQUIRED prompts the user. Every other status is only logged.
            if (LocationSettingsStatusCodes.RESOLUTION_REQUIRED == status.getStatusCode()) {
                try {
                    // The resolution result comes back to the activity's onActivityResult with
                    // request code 0. A failure to send the intent is only logged.
                    status.startResolutionForResult(mActivity, 0);
                } catch (IntentSender.SendIntentException e) {
                    Log.d(TAG, e.getMessage(), e);
                }
            }
        }

        @Override
        public void onConnectionSuspended(int cause) {

        }

        /**
         * A failed connection opens the in-app settings dialog instead of the system prompt.
         */
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            openLocationSettingsDialog(mActivity);
        }
    }
}
