/*
 * Base load callback whose onPreLoad does nothing. create adapts a Guava FutureCallback, passing
 * success and failure straight through.
 */
package com.esri.apps.legacy.cache;

import com.google.common.util.concurrent.FutureCallback;

/**
 * A load callback with nothing to do before loading.
 */
public abstract class SimpleCacheLoadCallback<V> implements CacheLoadCallback<V> {

    /**
     * Results reach callback on the thread the load delivers them on, which is the UI thread for
     * Cache loads.
     */
    public static <V> SimpleCacheLoadCallback<V> create(final FutureCallback<V> callback) {
        return new SimpleCacheLoadCallback<V>() {
            @Override
            public void onSuccess(V value) {
                callback.onSuccess(value);
            }

            @Override
            public void onFailure(Throwable error) {
                callback.onFailure(error);
            }
        };
    }

    @Override
    public void onPreLoad() {
    }
}
