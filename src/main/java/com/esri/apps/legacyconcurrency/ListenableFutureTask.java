/*
 * Listeners added before the task completes are queued and posted to the main thread from done().
 * Listeners added after completion are posted at once. The nested Callable returns a value set
 * beforehand, so outside code can complete the task by calling set() and then run().
 */
package com.esri.apps.legacyconcurrency;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.esri.arcgisruntime.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

/**
 * A FutureTask that is also a ListenableFuture; done listeners run on the main thread.
 */
public class ListenableFutureTask<V> extends FutureTask<V> implements ListenableFuture<V> {
    private final List<Runnable> mDoneListeners = new ArrayList<>();

    public ListenableFutureTask(@NonNull java.util.concurrent.Callable<V> callable) {
        super(callable);
    }

    @Override
    public void setException(Throwable t) {
        // Makes FutureTask's protected setException public, so outside code can fail the task.
        super.setException(t);
    }

    @Override
    protected void done() {
        List<Runnable> listeners;
        synchronized (mDoneListeners) {
            listeners = new ArrayList<>(mDoneListeners);
            mDoneListeners.clear();
        }
        for (Runnable listener : listeners) {
            post(listener);
        }
    }

    @Override
    public void addDoneListener(Runnable listener) {
        synchronized (mDoneListeners) {
            // isDone is checked under the same lock that done() takes to drain the list. A
            // listener is therefore either queued before the drain or posted here, and runs
            // exactly once.
            if (!isDone()) {
                mDoneListeners.add(listener);
                return;
            }
        }
        post(listener);
    }

    @Override
    public boolean removeDoneListener(Runnable listener) {
        synchronized (mDoneListeners) {
            return mDoneListeners.remove(listener);
        }
    }

    private static void post(Runnable runnable) {
        // On the main thread the listener runs synchronously, before addDoneListener or done()
        // returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * Holds the value that the task returns when it runs; set it before calling run().
     */
    public static class Callable<V> implements java.util.concurrent.Callable<V> {
        /**
         * Volatile, so a value set on one thread is seen by call() on the thread that runs the
         * task.
         */
        private volatile V mValue;

        public void set(V value) {
            mValue = value;
        }

        @Override
        public V call() {
            return mValue;
        }
    }
}
