package com.esri.apps.concurrency;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared background executor and main-thread handlers.
 */
public class ThreadingUtils {
    private static final ExecutorService sMultipleThreadExecutor = Executors.newCachedThreadPool();

    /**
     * @return a new handler on the main thread
     */
    public static Handler createHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public static ExecutorService getMultipleThreadExecutor() {
        return sMultipleThreadExecutor;
    }
}
