package com.esri.apps.legacy.cache;

/**
 * Receives the outcome of a cache load on the main thread; onPreLoad runs first, on the caller's thread.
 */
public interface CacheLoadCallback<V> {
    void onPreLoad();

    void onSuccess(V value);

    void onFailure(Throwable error);
}
