// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.concurrent;

import com.esri.arcgisruntime.ArcGISRuntimeException;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs its work on a background thread once started; listeners are called on the main thread, after the call
 * to start() has returned.
 */
public abstract class Job {
  public enum Status { NOT_STARTED, STARTED, PAUSED, SUCCEEDED, FAILED, CANCELING }

  private final List<Runnable> mDoneListeners = new CopyOnWriteArrayList<>();
  private final List<Runnable> mProgressListeners = new CopyOnWriteArrayList<>();
  private final List<Runnable> mStatusListeners = new CopyOnWriteArrayList<>();
  private volatile Status mStatus = Status.NOT_STARTED;
  private volatile int mProgress;
  private volatile ArcGISRuntimeException mError;
  private ListenableTask<Void> mTask;

  /** Does the job's work; throws on failure. */
  protected abstract void execute() throws Exception;

  public synchronized boolean start() {
    // A paused job may be started again here, but this stub has no pause(), so no job ever reaches
    // PAUSED. The runtime's Job can be paused and then resumed with start().
    if (mStatus != Status.NOT_STARTED && mStatus != Status.PAUSED) return false;
    setStatus(Status.STARTED);
    CountDownLatch returned = new CountDownLatch(1);
    mTask = ListenableTask.run(() -> {
      try {
        returned.await();
        execute();
        setProgress(100);
        finish(Status.SUCCEEDED, null);
      } catch (Throwable t) {
        finish(Status.FAILED, t instanceof CancellationException
            ? new ArcGISRuntimeException(17, "User canceled", t) : ArcGISRuntimeException.from(t));
      }
      return null;
    });
    returned.countDown();
    return true;
  }

  public boolean cancel() {
    if (mStatus == Status.SUCCEEDED || mStatus == Status.FAILED) return false;
    finish(Status.FAILED, new ArcGISRuntimeException(17, "User canceled", null));
    return true;
  }

  protected boolean isCanceled() { return mStatus == Status.FAILED; }

  private void finish(Status status, ArcGISRuntimeException error) {
    synchronized (this) {
      if (mStatus == Status.SUCCEEDED || mStatus == Status.FAILED) return;
      mError = error;
      setStatus(status);
    }
    for (Runnable r : mDoneListeners) post(r);
  }

  private static void post(Runnable r) {
    if (Looper.getMainLooper() == null) r.run();
    else new Handler(Looper.getMainLooper()).post(r);
  }

  private void setStatus(Status status) {
    mStatus = status;
    for (Runnable r : mStatusListeners) post(r);
  }

  protected void setProgress(int progress) {
    if (progress == mProgress) return;
    mProgress = progress;
    for (Runnable r : mProgressListeners) post(r);
  }

  public Status getStatus() { return mStatus; }

  public int getProgress() { return mProgress; }

  public ArcGISRuntimeException getError() { return mError; }

  public void addJobDoneListener(Runnable listener) {
    mDoneListeners.add(listener);
    if (mStatus == Status.SUCCEEDED || mStatus == Status.FAILED) post(listener);
  }

  public boolean removeJobDoneListener(Runnable listener) { return mDoneListeners.remove(listener); }

  public void addProgressChangedListener(Runnable listener) { mProgressListeners.add(listener); }

  public boolean removeProgressChangedListener(Runnable listener) { return mProgressListeners.remove(listener); }

  public void addStatusChangedListener(Runnable listener) { mStatusListeners.add(listener); }

  public boolean removeStatusChangedListener(Runnable listener) { return mStatusListeners.remove(listener); }
}
