// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.loadable;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableTask;
import com.esri.arcgisruntime.internal.jni.CoreError;
import com.esri.arcgisruntime.internal.jni.an;
import com.esri.arcgisruntime.internal.jni.ec;
import com.esri.arcgisruntime.internal.jni.ed;
import com.esri.arcgisruntime.internal.jni.ee;
import com.esri.arcgisruntime.internal.jni.gd;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LoadableDelegate {
  private final ee mCore;
  private final List<Runnable> mDoneListeners = new CopyOnWriteArrayList<>();
  private final List<LoadStatusChangedListener> mStatusListeners = new CopyOnWriteArrayList<>();

  public LoadableDelegate(Loadable owner, ee core, gd requestRequiredListener) {
    mCore = core;
    core.a(requestRequiredListener);
    core.a((an) error -> {
      for (Runnable listener : mDoneListeners) {
        ListenableTask.post(listener);
      }
    });
    core.a((ed) status -> {
      LoadStatusChangedEvent event = new LoadStatusChangedEvent(owner, toLoadStatus(status));
      for (LoadStatusChangedListener listener : mStatusListeners) {
        ListenableTask.post(() -> listener.loadStatusChanged(event));
      }
    });
  }

  private static LoadStatus toLoadStatus(ec status) {
    switch (status) {
      case LOADING:
        return LoadStatus.LOADING;
      case LOADED:
        return LoadStatus.LOADED;
      case FAILEDTOLOAD:
        return LoadStatus.FAILED_TO_LOAD;
      default:
        return LoadStatus.NOT_LOADED;
    }
  }

  public LoadStatus getLoadStatus() {
    return toLoadStatus(mCore.f_());
  }

  public ArcGISRuntimeException getLoadError() {
    CoreError error = mCore.e_();
    return error == null ? null : new ArcGISRuntimeException(error.getCode(), error.getMessage(), error.getCause());
  }

  public void loadAsync() {
    mCore.g_();
  }

  public void retryLoadAsync() {
    mCore.j();
  }

  public void cancelLoad() {
    mCore.f();
  }

  public void addDoneLoadingListener(Runnable listener) {
    mDoneListeners.add(listener);
    LoadStatus status = getLoadStatus();
    if (status == LoadStatus.LOADED || status == LoadStatus.FAILED_TO_LOAD) {
      ListenableTask.post(listener);
    }
  }

  public boolean removeDoneLoadingListener(Runnable listener) {
    return mDoneListeners.remove(listener);
  }

  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
    mStatusListeners.add(listener);
  }

  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
    return mStatusListeners.remove(listener);
  }
}
