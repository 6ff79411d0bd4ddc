package unnamed;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Forwards location updates from a LocationServiceAdapter implementation to registered LocationChangedListeners.
 */
public class LocationHelper implements LocationServiceAdapter.LocationChangedListener {

	/**
	 * The only modes the adapters accept. Any other string makes their constructors throw.
	 */
	public static final String HIGH_ACCURACY = "highAccuracy";
	public static final String BALANCED_ACCURACY_AND_POWER = "balancedAccuracyAndPower";
	public static final String LOW_POWER = "lowPower";

	/**
	 * Shortest allowed interval between periodic location updates.
	 */
	static final long FASTEST_UPDATE_INTERVAL = 250; //ms

	private static final String TAG = "fo";
	/**
	 * Copy-on-write lets a listener remove itself while notifyLocationChanged iterates, as
	 * LocationFuture's wrapper does, without a ConcurrentModificationException.
	 */
	private List<LocationChangedListener> mLocationChangedListeners = new CopyOnWriteArrayList<>();
	private LocationServiceAdapter mLocationHelperAdapter;
	private boolean mEnabled;

	private Context mAppContext;

	/**
	 * Starts enabled, but the adapter only starts once a listener is registered.
	 */
	public LocationHelper(Context appContext, LocationServiceAdapter locationHelperAdapter) {
		mAppContext = appContext;

		mEnabled = true;
		setLocationHelperAdapter(locationHelperAdapter);
	}

	/**
	 * Disabling stops the adapter but keeps the listeners, so re-enabling resumes delivery to
	 * them.
	 */
	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
		updateListening();
	}

	/**
	 * Begin listening for a location update.
	 * The next location reported by the adapter is passed to the given listener.
	 *
	 * @param locationChangedListener Listener which will receive the new location.
	 * @return A reference to this request that can be used to retrieve the new location.
	 */
	public Future<Location> requestLocation(LocationChangedListener locationChangedListener) {
		return requestLocation(locationChangedListener, null, 0);
	}

	/**
	 * Begin listening for a location update.
	 * The next location reported by the adapter is passed to the given listener.
	 * <p>
	 * If no location is reported in the specified timeoutMs, timeoutListener will be notified and the request
	 * stops listening for updates.
	 *
	 * @param locationChangedListener Listener which will receive the new location.
	 * @param timeoutListener         Listener which will be notified if no location is provided within
	 *                                timeoutMs.
	 * @param timeoutMs               Maximum amount of time to wait for a location update, in milliseconds.
	 * @return A reference to this request that can be used to retrieve the new location.
	 */
	public Future<Location> requestLocation(LocationChangedListener locationChangedListener,
	                                        LocationTimeoutListener timeoutListener, long timeoutMs) {
		LocationFuture future = new LocationFuture(locationChangedListener, timeoutListener, timeoutMs);
		future.startRequest();
		return future;
	}

	/**
	 * Set the underlying implementation of a LocationServiceAdapter used to request location updates.
	 * Calling this function will remove this helper from and stop the previous implementation (if any)
	 * and register it with the new implementation.
	 *
	 * @param locationHelperAdapter Implementation of the LocationServiceAdapter used for receiving location
	 */
	public void setLocationHelperAdapter(LocationServiceAdapter locationHelperAdapter) {
		// Passing the current adapter again does nothing, which avoids a stop and restart.
		if (mLocationHelperAdapter == locationHelperAdapter) {
			return;
		}
		if (mLocationHelperAdapter != null) {
			mLocationHelperAdapter.removeListener(this);
			mLocationHelperAdapter.stop();
		}
		mLocationHelperAdapter = locationHelperAdapter;
		// A null adapter only detaches the previous one.
		if (mLocationHelperAdapter != null) {
			mLocationHelperAdapter.addListener(this);
			updateListening();
		}
	}

	public void addLocationChangedListener(LocationChangedListener changedListener) {
		if (changedListener == null) {
			return;
		}
		// Duplicates are kept. Each copy receives every update and needs its own remove call.
		getLocationChangedListeners().add(changedListener);
		updateListening();
	}

	public void removeLocationChangedListener(LocationChangedListener changedListener) {
		getLocationChangedListeners().remove(changedListener);
		updateListening();
	}

	@Override
	public void onLocationChanged(Location location) {
		notifyLocationChanged(location);
	}

	/**
	 * The adapter runs only while the helper is enabled and has at least one listener. This runs
	 * after every change, and the adapters ignore repeated start or stop.
	 */
	private void updateListening() {
		if (mLocationHelperAdapter == null) {
			return;
		}
		if (!mEnabled) {
			stopAdapter();
		} else if (getLocationChangedListeners().isEmpty()) {
			stopAdapter();
		} else {
			startAdapter();
		}
	}

	protected void startAdapter() {
		mLocationHelperAdapter.start();
	}

	protected void stopAdapter() {
		mLocationHelperAdapter.stop();
	}

	protected void notifyLocationChanged(Location location) {
		for (LocationChangedListener listener : mLocationChangedListeners) {
			listener.onLocationChanged(location);
		}
	}

	private List<LocationChangedListener> getLocationChangedListeners() {
		return mLocationChangedListeners;
	}

	public interface LocationChangedListener {
		void onLocationChanged(Location location);
	}

	public interface LocationTimeoutListener {
		void onTimeout();
	}

	enum LocationFutureState {
		CANCELLED,
		DONE,
		NOT_STARTED,
		RUNNING,
		TIMED_OUT
	}

	/**
	 * One-shot Future. It completes with the first location after startRequest, or ends on cancel
	 * or timeout.
	 */
	class LocationFuture implements Future<Location> {
		private static final long THREAD_SLEEP_TIME = 100;
		private LocationChangedListener mLocationChangedListener;
		private LocationChangedListener mLocationChangedListenerWrapper;
		private LocationTimeoutListener mLocationTimeoutListener;
		private volatile Location mLocation;
		private long mTimeout;
		private Handler mHandler;
		private volatile LocationFutureState mLocationFutureState;

		public LocationFuture(LocationChangedListener locationChangedListener,
		                      LocationTimeoutListener locationTimeoutListener, long timeoutMs) {
			mLocationChangedListener = locationChangedListener;
			mLocationTimeoutListener = locationTimeoutListener;
			mTimeout = timeoutMs;
			// Handler() binds to the calling thread's Looper, so requestLocation needs a Looper
			// thread. The timeout runs on that thread.
			mHandler = new Handler();
			mLocationFutureState = LocationFutureState.NOT_STARTED;
		}

		private void startRequest() {
			mLocationChangedListenerWrapper = createListenerWrapper();
			mLocationFutureState = LocationFutureState.RUNNING;
			// The timeout is scheduled only when a timeout listener is given. Otherwise timeoutMs
			// is ignored and the request waits until a location arrives or it is cancelled.
			if (mLocationTimeoutListener != null) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mLocationFutureState = LocationFutureState.TIMED_OUT;
						unregisterListener();
						mLocationTimeoutListener.onTimeout();
					}
				}, mTimeout);
			}
			// Adding the wrapper starts the adapter if it is the first listener.
			addLocationChangedListener(mLocationChangedListenerWrapper);
		}

		@Override
		public boolean cancel(boolean mayInterruptIfRunning) {
			boolean result = true;
			switch (mLocationFutureState) {
				case NOT_STARTED:
					// Fall through
				case RUNNING:
					// A request that has not started can always be cancelled
					if (mayInterruptIfRunning || mLocationFutureState == LocationFutureState.NOT_STARTED) {
						mLocationFutureState = LocationFutureState.CANCELLED;
						unregisterListener();
						cancelTimeoutCallbacks();
					} else {
						result = false;
					}
					break;
				// Finished requests cannot be cancelled and report false.
				case DONE:
					// Fall through
				case CANCELLED:
					// Fall through
				case TIMED_OUT:
					result = false;
					break;
			}
			return result;
		}

		@Override
		public boolean isCancelled() {
			return mLocationFutureState == LocationFutureState.CANCELLED;
		}

		@Override
		public boolean isDone() {
			boolean result;
			switch (mLocationFutureState) {
				case CANCELLED:
					// Fall through
				case TIMED_OUT:
					// Fall through
				case DONE:
					result = true;
					break;
				default:
					result = false;
					break;
			}
			return result;
		}

		@Override
		public Location get() throws InterruptedException {
			return awaitLocation();
		}

		@Override
		public Location get(long timeout, @NonNull TimeUnit unit) throws InterruptedException, TimeoutException {
			return awaitLocation(timeout, unit);
		}

		/**
		 * Get the first location reported after this request started.
		 * Blocks until a location is retrieved or the request times out.
		 *
		 * @return The reported location, or null if the request timed out.
		 * @throws InterruptedException if the request was cancelled.
		 */
		public android.location.Location awaitLocation() throws InterruptedException {
			// Polls every THREAD_SLEEP_TIME (100 ms). Calling this on the thread that created the
			// request blocks its Looper, so the timeout can never fire there.
			while (mLocation == null) {
				if (mLocationFutureState == LocationFutureState.CANCELLED) {
					throw new InterruptedException("Future was cancelled");
				}
				// A timed-out request returns null instead of throwing.
				if (mLocationFutureState == LocationFutureState.TIMED_OUT) {
					break;
				}
				Thread.sleep(THREAD_SLEEP_TIME);
			}
			return mLocation;
		}

		public Location awaitLocation(long timeout, @NonNull TimeUnit timeUnit)
			throws InterruptedException, TimeoutException {
			// elapsedRealtime ignores wall-clock changes. For example, timeout 2 with SECONDS
			// gives a deadline of now plus 2000 ms. The deadline is checked before the state, so a
			// passed deadline throws even after a cancel.
			long timeoutEndTime = SystemClock.elapsedRealtime() + timeUnit.toMillis(timeout);
			while (mLocation == null) {
				if (SystemClock.elapsedRealtime() >= timeoutEndTime) {
					throw new TimeoutException();
				}
				if (mLocationFutureState == LocationFutureState.CANCELLED) {
					throw new InterruptedException("Future was cancelled");
				}
				if (mLocationFutureState == LocationFutureState.TIMED_OUT) {
					break;
				}
				Thread.sleep(THREAD_SLEEP_TIME);
			}
			return mLocation;
		}

		private LocationChangedListener createListenerWrapper() {
			return new LocationChangedListener() {
				@Override
				public void onLocationChanged(Location location) {
					// The state and location are set before unregistering so pollers see the
					// result. The timeout is removed so it cannot also fire. The caller's listener
					// runs last.
					mLocationFutureState = LocationFutureState.DONE;
					mLocation = location;
					cancelTimeoutCallbacks();
					unregisterListener();
					mLocationChangedListener.onLocationChanged(location);
				}
			};
		}

		private void unregisterListener() {
			//noinspection ConstantConditions
			removeLocationChangedListener(mLocationChangedListenerWrapper);
		}

		private void cancelTimeoutCallbacks() {
			// A null token removes every callback on this handler. Each future owns its handler,
			// so only its own timeout goes.
			mHandler.removeCallbacksAndMessages(null);
		}
	}
}
