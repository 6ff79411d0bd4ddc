// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.loadable;

import com.esri.arcgisruntime.ArcGISRuntimeException;

public interface Loadable {
  LoadStatus getLoadStatus();

  ArcGISRuntimeException getLoadError();

  void loadAsync();

  void retryLoadAsync();

  void cancelLoad();

  void addDoneLoadingListener(Runnable listener);

  boolean removeDoneLoadingListener(Runnable listener);

  void addLoadStatusChangedListener(LoadStatusChangedListener listener);

  boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener);
}
