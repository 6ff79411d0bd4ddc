// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.loadable;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Loads on a background thread through {@link #onLoad()}; listeners are called on the main thread. */
public abstract class LoadableBase implements Loadable {
  private final List<Runnable> mDoneListeners = new CopyOnWriteArrayList<>();
  private final List<LoadStatusChangedListener> mStatusListeners = new CopyOnWriteArrayList<>();
  private volatile LoadStatus mLoadStatus = LoadStatus.NOT_LOADED;
  private volatile ArcGISRuntimeException mLoadError;
  private ListenableTask<Void> mTask;
  private int mAttempt;

  /** Does the loading work; throws on failure. */
  protected void onLoad() throws Exception {
  }

  @Override
  public LoadStatus getLoadStatus() { return mLoadStatus; }

  @Override
  public ArcGISRuntimeException getLoadError() { return mLoadError; }

  @Override
  public synchronized void loadAsync() {
    if (mLoadStatus == LoadStatus.NOT_LOADED) start();
  }

  @Override
  public synchronized void retryLoadAsync() {
    if (mLoadStatus == LoadStatus.FAILED_TO_LOAD || mLoadStatus == LoadStatus.NOT_LOADED) start();
  }

  private void start() {
    int attempt = ++mAttempt;
    mLoadError = null;
    setStatus(LoadStatus.LOADING);
    mTask = ListenableTask.run(() -> {
      try {
        onLoad();
        finish(attempt, LoadStatus.LOADED, null);
      } catch (Throwable t) {
        finish(attempt, LoadStatus.FAILED_TO_LOAD, ArcGISRuntimeException.from(t));
      }
      return null;
    });
  }

  private void finish(int attempt, LoadStatus status, ArcGISRuntimeException error) {
    synchronized (this) {
      if (attempt != mAttempt || mLoadStatus != LoadStatus.LOADING) return;
      mLoadError = error;
      setStatus(status);
    }
    for (Runnable l : mDoneListeners) ListenableTask.post(l);
  }

  @Override
  public void cancelLoad() {
    int attempt;
    synchronized (this) {
      attempt = mAttempt;
    }
    finish(attempt, LoadStatus.FAILED_TO_LOAD, new ArcGISRuntimeException(17, "User canceled", null));
  }

  /** Loads another loadable from this one's loading thread and waits for it; throws its load error. */
  protected static void loadAndWait(LoadableBase other) throws Exception {
    ListenableTask<Void> task;
    synchronized (other) {
      other.loadAsync();
      task = other.mTask;
    }
    if (task != null) task.get();
    if (other.mLoadStatus == LoadStatus.FAILED_TO_LOAD) throw other.mLoadError;
  }

  private void setStatus(LoadStatus status) {
    mLoadStatus = status;
    LoadStatusChangedEvent event = new LoadStatusChangedEvent(this, status);
    for (LoadStatusChangedListener l : mStatusListeners) ListenableTask.post(() -> l.loadStatusChanged(event));
  }

  @Override
  public void addDoneLoadingListener(Runnable listener) {
    mDoneListeners.add(listener);
    LoadStatus s = mLoadStatus;
    if (s == LoadStatus.LOADED || s == LoadStatus.FAILED_TO_LOAD) ListenableTask.post(listener);
  }

  @Override
  public boolean removeDoneLoadingListener(Runnable listener) { return mDoneListeners.remove(listener); }

  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) { mStatusListeners.add(listener); }

  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) { return mStatusListeners.remove(listener); }
}
