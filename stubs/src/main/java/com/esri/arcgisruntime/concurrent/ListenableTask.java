// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A future that runs its work on a background thread and calls its done listeners on the main thread, after the message
 * that added them, whether or not the work was done by then.
 */
public class ListenableTask<V> implements ListenableFuture<V> {
  private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
    Thread t = new Thread(r, "runtime-task");
    t.setDaemon(true);
    return t;
  });

  /** Tasks handed to a pool thread that has not begun them (it may not have woken yet): the device stand-in waits for them. */
  public static final AtomicInteger NOT_BEGUN = new AtomicInteger();

  private final CountDownLatch mDone = new CountDownLatch(1);
  private final List<Runnable> mListeners = new ArrayList<>();
  private volatile boolean mCancelled;
  private V mValue;
  private Throwable mError;

  public static <V> ListenableTask<V> run(Callable<V> work) {
    ListenableTask<V> task = new ListenableTask<>();
    NOT_BEGUN.incrementAndGet();
    EXECUTOR.execute(() -> {
      NOT_BEGUN.decrementAndGet();
      if (task.isDone()) return;
      try {
        task.complete(work.call());
      } catch (Throwable t) {
        task.fail(t);
      }
    });
    return task;
  }

  public static <V> ListenableTask<V> done(V value) {
    ListenableTask<V> task = new ListenableTask<>();
    task.complete(value);
    return task;
  }

  public static <V> ListenableTask<V> failed(Throwable error) {
    ListenableTask<V> task = new ListenableTask<>();
    task.fail(error);
    return task;
  }

  public static void post(Runnable r) {
    Looper main = Looper.getMainLooper();
    if (main == null || main.getThread() == Thread.currentThread()) r.run();
    else new Handler(main).post(r);
  }

  public void complete(V value) {
    finish(value, null, false);
  }

  public void fail(Throwable error) {
    finish(null, error, false);
  }

  /** With later, the listeners run after the caller's current message, even on the main thread. */
  private void finish(V value, Throwable error, boolean later) {
    List<Runnable> listeners;
    synchronized (this) {
      if (mDone.getCount() == 0) return;
      mValue = value;
      mError = error;
      mDone.countDown();
      listeners = new ArrayList<>(mListeners);
      mListeners.clear();
    }
    for (Runnable l : listeners) {
      if (later) new Handler(Looper.getMainLooper()).post(l);
      else post(l);
    }
  }

  @Override
  public void addDoneListener(Runnable listener) {
    synchronized (this) {
      if (mDone.getCount() > 0) {
        mListeners.add(listener);
        return;
      }
    }
    new Handler(Looper.getMainLooper()).post(listener);
  }

  @Override
  public synchronized boolean removeDoneListener(Runnable listener) {
    return mListeners.remove(listener);
  }

  @Override
  public boolean cancel(boolean mayInterruptIfRunning) {
    if (isDone()) return false;
    mCancelled = true;
    finish(null, new CancellationException(), true);
    return true;
  }

  @Override
  public boolean isCancelled() {
    return mCancelled;
  }

  @Override
  public boolean isDone() {
    return mDone.getCount() == 0;
  }

  @Override
  public V get() throws InterruptedException, ExecutionException {
    mDone.await();
    return result();
  }

  @Override
  public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
    if (!mDone.await(timeout, unit)) throw new TimeoutException();
    return result();
  }

  private V result() throws ExecutionException {
    if (mCancelled) throw new CancellationException();
    if (mError != null) throw new ExecutionException(mError);
    return mValue;
  }
}
