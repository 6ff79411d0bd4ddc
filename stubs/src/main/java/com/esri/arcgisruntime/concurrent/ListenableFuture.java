// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.concurrent;

import java.util.concurrent.Future;

public interface ListenableFuture<V> extends Future<V> {
  void addDoneListener(Runnable listener);

  boolean removeDoneListener(Runnable listener);
}
