package com.esri.apps.legacyconcurrency;

import android.util.Log;

import androidx.annotation.NonNull;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.Loadable;
import com.google.common.util.concurrent.AbstractFuture;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Wrapper for Loadable that implements a Guava ListenableFuture,
 * so that users do not need to add listeners for completion of loads.
 * <p>
 * This future acts as a proxy to the loadable. Canceling the future
 * cancels the Loadable.
 * </p>
 * <p>
 * It is recommended that users never return an unloaded {@link Loadable}
 * object from a method call. Instead, return a {@link LoadableFuture}.
 * </p>
 *
 * @param <T> the loadable type
 */
public class LoadableFuture<T extends Loadable> extends AbstractFuture<T> {

    public final static String TAG = LoadableFuture.class.getSimpleName();

    /**
     * Tracks all currently loading Loadables.
     * <p>Meant to avoid duplicate loading, and also to avoid duplicate calls to
     * {@link Loadable#retryLoadAsync()} resulting in duplicate done-loading callbacks.
     */
    private static Set<Loadable> mLoadingLoadables = Collections.synchronizedSet(
            new HashSet<Loadable>());

    /**
     * May be null when constructed with null, in which case loadAsync throws.
     */
    private T mLoadable;
    /**
     * The pending timeout task, guarded by this object's monitor. It is cleared when the load
     * finishes or the future is cancelled.
     */
    private ScheduledFuture<?> mCancelFuture;

    /**
     * Create the future.
     * @param loadable to proxy through this future
     */
    public LoadableFuture(T loadable) {
        mLoadable = loadable;
    }

    /**
     * Create the future.
     * @param loadable to proxy through this future
     * @param callback to add immediately
     */
    public LoadableFuture(T loadable, @NonNull FutureCallback<T> callback) {
        mLoadable = loadable;
        Futures.addCallback(this, callback);
    }

    public void addCallback(@NonNull FutureCallback<T> callback) {
        Futures.addCallback(this, callback);
    }

    /**
     * Set off a Loadable load.
     * This method does not use the default timeout.
     * @return future to allow chaining
     */
    public LoadableFuture<T> loadAsync() {
        if (mLoadable == null) {
            throw new IllegalStateException("No Loadable");
        }
        // A Loadable already in the set is not loaded again, but this future still adds its
        // own done-loading listener for it.
        if (!mLoadingLoadables.contains(mLoadable)) {
            mLoadingLoadables.add(mLoadable);
            // retryLoadAsync is used rather than loadAsync so that a previously failed load is
            // attempted again.
            mLoadable.retryLoadAsync();
        }
            mLoadable.addDoneLoadingListener(new Runnable() {
                @Override
                public void run() {
                    // Synchronized with the timeout task and cancel(), which read and clear
                    // mCancelFuture.
                    synchronized (LoadableFuture.this) {
                        mLoadingLoadables.remove(mLoadable);
                        // Stops the timeout so it cannot cancel a later load of the same Loadable.
                        if (mCancelFuture != null) {
                            mCancelFuture.cancel(true);
                            mCancelFuture = null;
                        }
                        if (mLoadable.getLoadStatus() == LoadStatus.LOADED) {
                            set(mLoadable);
                        }
                        else {
                            // This also covers a load cancelled by the timeout, whose load error
                            // becomes this future's exception. After cancel(), set and
                            // setException have no effect because the future is already done.
                            setException(mLoadable.getLoadError());
                        }
                    }
                }
            });
        return this;
    }

    /**
     * Set off a Loadable load with a default timeout of 1 minute.
     * @return future to allow chaining
     */
    public LoadableFuture<T> loadAsyncWithTimeout() {
        return loadAsyncWithTimeout(1, TimeUnit.MINUTES);
    }

    /**
     * Set off a Loadable load with a timeout.
     * @param timeout time period to wait
     * @param timeUnit unit of time for timeout
     * @return future to allow chaining
     */
    public LoadableFuture<T> loadAsyncWithTimeout(long timeout, TimeUnit timeUnit) {

        // The timeout is scheduled before the load starts, so mCancelFuture is already set if the
        // done-loading listener runs.
        synchronized (LoadableFuture.this) {
            ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
            mCancelFuture = executor.schedule(new Runnable() {
                @Override
                public void run() {
                    synchronized (LoadableFuture.this) {
                        // A load that has already finished is left alone, so the timeout firing
                        // late is harmless.
                        if (mLoadable.getLoadStatus() == LoadStatus.LOADING) {
                            mLoadable.cancelLoad();
                            // the done-loading listener will do cleanup
                        }
                    }
                }
            }, timeout, timeUnit);
            executor.shutdown();
        }

        return loadAsync();
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Marks this future cancelled first, so the done-loading listener's later set or
        // setException is ignored.
        boolean cancelFuture = super.cancel(mayInterruptIfRunning);

        synchronized (LoadableFuture.this) {
            if (mLoadable != null) {
                if (mLoadable.getLoadStatus() == LoadStatus.LOADING) {
                    try {
                        mLoadable.cancelLoad();
                    }
                    catch (ArcGISRuntimeException e) {
                        // A failed cancelLoad is only logged. The return value still comes from
                        // super.cancel.
                        Log.w(TAG, "Error canceling LoadableFuture", e);
                    }
                }
                // Removing the Loadable lets a later loadAsync start a fresh load of it.
                mLoadingLoadables.remove(mLoadable);
            }
            if (mCancelFuture != null) {
                mCancelFuture.cancel(true);
                mCancelFuture = null;
            }
        }

        return cancelFuture;
    }

}
