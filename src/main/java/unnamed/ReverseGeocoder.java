/*
 * Runs a reverse geocode on a LocatorTask in two steps: reverseGeocode first loads the locator
 * through the inherited loadLocator, then calls reverseGeocodeAsync and stores the pending future
 * in the inherited mFuture field. Results are turned into AddressResult objects before they reach
 * the caller's callback. Once the future is cancelled, both its success and its failure callbacks
 * return without notifying the caller.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;

import com.esri.apps.legacyconcurrency.FutureUtils;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.tasks.geocode.GeocodeResult;
import com.esri.arcgisruntime.tasks.geocode.LocatorTask;
import com.esri.arcgisruntime.tasks.geocode.ReverseGeocodeParameters;
import com.google.common.util.concurrent.FutureCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A wrapper for a LocatorTask that makes it a little easier to perform asynchronous
 * reverse geocoding.
 */
public class ReverseGeocoder extends LocatorTaskLoader {

  private static final String TAG = ReverseGeocoder.class.getSimpleName();

  public ReverseGeocoder(@NonNull LocatorTask locatorTask) {
    super(locatorTask);
  }

  /**
   * Performs a Reverse Geocode on a location and gives a list of addresses near that
   * location
   *
   * @param point                  location for which an address will be found
   * @param reverseGeocodeParameters parameters that allow the user to customize the
   *                               reverseGeocode request.
   * @param callback               called when the result is returned
   */
  public void reverseGeocode(
      final Point point,
      @NonNull final ReverseGeocodeParameters reverseGeocodeParameters,
      @NonNull final FutureCallback<List<AddressResult>> callback) {

    // Throws when isRunning reports a request in progress, so callers must cancel before starting
    // another.
    if (isRunning()) {
      throw new IllegalStateException("Already running; call cancel() first");
    }

    loadLocator(
        new FutureCallback<Void>() {
          @Override
          public void onSuccess(Void result) {
            final ListenableFuture<List<GeocodeResult>> future =
                mLocatorTask.reverseGeocodeAsync(point, reverseGeocodeParameters);
            FutureUtils.addCallback(
                future,
                new FutureCallback<List<GeocodeResult>>() {
                  @Override
                  public void onSuccess(List<GeocodeResult> result) {
                    // A cancelled request returns without clearing mFuture or calling back.
                    if (future.isCancelled()) {
                      return;
                    }
                    mFuture = null;
                    callback.onSuccess(toGeocodeResults(point, result));
                  }

                  @Override
                  public void onFailure(Throwable t) {
                    Log.w(TAG, "onFailure: reverseGeocodeAsync() failed", t);
                    // Logs the point, the maximum distance and the output WKID to trace the
                    // failing request; this runs even when the future was cancelled.
                    Log.w(TAG,"point: " +point.toString() +
                                    " distance: " + reverseGeocodeParameters.getMaxDistance() +
                                    " wkid: " + reverseGeocodeParameters.getOutputSpatialReference().getWkid(),
                            t);
                    if (future.isCancelled()) {
                      return;
                    }
                    mFuture = null;
                    callback.onFailure(t);
                  }
                });
            // Stored in the inherited field so the request can be tracked while it is pending.
            mFuture = future;
          }

          @Override
          public void onFailure(Throwable t) {
            // A locator load failure goes straight to the caller without being logged.
            callback.onFailure(t);
          }
        });
  }

  private List<AddressResult> toGeocodeResults(Point point, List<GeocodeResult> result) {
    final List<AddressResult> addressResultList;
    // With no matches, whether the list is null or empty, a single AddressResult built from the
    // query point is returned, so the caller always gets at least one entry, whose address is then
    // the point's WGS84 coordinates.
    if (result == null || result.isEmpty()) {
      addressResultList = Collections.singletonList(new AddressResult(point));
    } else {
      // Otherwise it builds one AddressResult per match, in the order the locator returned them.
      addressResultList = new ArrayList<>(result.size());
      for (GeocodeResult geocodeResult : result) {
        addressResultList.add(new AddressResult(geocodeResult));
      }
    }
    return addressResultList;
  }
}
