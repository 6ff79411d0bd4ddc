/*
 * Loads a LocatorTask and reports the outcome to a FutureCallback: onSuccess with null once
 * loaded, otherwise onFailure with the task's load error.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;

import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.tasks.geocode.LocatorTask;
import com.google.common.util.concurrent.FutureCallback;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class LocatorTaskLoader extends FutureHolder {
	private static final String TAG = "gl";
	protected final LocatorTask mLocatorTask;
	protected AtomicBoolean mCancelLoad;

	protected LocatorTaskLoader(@NonNull LocatorTask locatorTask) {
		mLocatorTask = locatorTask;
	}

	protected void loadLocator(@NonNull final FutureCallback<Void> callback) {
		mCancelLoad = new AtomicBoolean(false);
		// Each call makes a new flag and the listener keeps its own copy, so setting that flag
		// true before loading ends makes only that load's listener return without calling back.
		final AtomicBoolean cancel = mCancelLoad;
		mLocatorTask.addDoneLoadingListener(new Runnable() {
			@Override
			public void run() {
				if (cancel.get()) {
					Log.d(TAG, "run: loadAsync() canceled.");
					return;
				}
				if (mLocatorTask.getLoadStatus() != LoadStatus.LOADED) {
					callback.onFailure(mLocatorTask.getLoadError());
				} else {
					callback.onSuccess(null);
				}
			}
		});
		mLocatorTask.loadAsync();
	}
}
