/*
 * Turns a future's completion into exactly one onSuccess or onFailure call on a Guava
 * FutureCallback, in three ways. An ArcGIS ListenableFuture uses its done listener, and the
 * callback runs on whatever thread runs that listener. A plain Future is waited on in a pool
 * thread, and the result is posted to a Handler from ThreadingUtils.createHandler. The timeout
 * variants block on a new single-thread executor and call back on that thread. Any Throwable from
 * get, such as an ExecutionException, a CancellationException or a TimeoutException, goes to
 * onFailure.
 */
package com.esri.apps.legacyconcurrency;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.esri.apps.concurrency.ThreadingUtils;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.JdkFutureAdapters;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class FutureUtils {

    public static <T> void addCallback(@NonNull final ListenableFuture<T> future,
            @NonNull final FutureCallback<T> callback) {
        future.addDoneListener(new Runnable() {
            @Override
            public void run() {
                T value = null;
                try {
                    // The future is already done when this listener runs, so get returns or throws
                    // at once and does not block.
                    value = future.get();
                }
                catch (Throwable e) {
                    callback.onFailure(e);
                    return;
                }
                callback.onSuccess(value);
            }
        });
    }

    public static <T> void addCallback(@NonNull final Future<T> future,
            final FutureCallback<T> callback) {
        final Handler handler = ThreadingUtils.createHandler();

        // This executor only runs the completion listener. The listener shuts it down itself, so
        // the thread exits once that one task ends.
        final ExecutorService listenerExecutor = Executors.newSingleThreadExecutor();
        // Guava turns the plain Future into a listenable one by blocking on it in a pool thread.
        // The listener fires when the future completes, whether it succeeded or failed.
        JdkFutureAdapters.listenInPoolThread(future).addListener(new Runnable() {
            @Override
            public void run() {
                listenerExecutor.shutdown();
                T finalT = null;
                try {
                    finalT = future.get();
                }
                catch (final Throwable throwable) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(throwable);
                        }
                    });
                    return;
                }

                // The extra final copy is needed because finalT is reassigned, and an anonymous
                // Runnable can only capture a final variable.
                final T finalT1 = finalT;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(finalT1);
                    }
                });
            }
        }, listenerExecutor);
    }

    public static <T> void addCallbackWithTimeout(@NonNull final Future<T> future,
            @NonNull final FutureCallback<T> callback) {
        // For example, a future still not done after 60 seconds makes onFailure receive a
        // TimeoutException. The timed get does not cancel the future itself.
        addCallbackWithTimeout(future, 1, TimeUnit.MINUTES, callback);
    }

    public static <T> void addCallbackWithTimeout(@NonNull final Future<T> future,
            final long timeout, @NonNull final TimeUnit timeUnit,
            @NonNull final FutureCallback<T> callback) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                T value = null;
                try {
                    value = future.get(timeout, timeUnit);
                }
                catch (Throwable e) {
                    callback.onFailure(e);
                    return;
                }
                callback.onSuccess(value);
            }
        });
        // shutdown still lets the task already submitted run to the end, after which the thread
        // stops. The callback runs on that executor thread, not through a Handler.
        executor.shutdown();
    }

}
