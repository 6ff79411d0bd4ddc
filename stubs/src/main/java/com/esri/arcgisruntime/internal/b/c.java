// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.b;

import com.esri.arcgisruntime.concurrent.ListenableTask;

import java.util.concurrent.Callable;

public class c<V> extends ListenableTask<V> implements Runnable {
  private final Callable<V> mCallable;

  public c(Callable<V> callable) {
    mCallable = callable;
  }

  @Override
  public void run() {
    if (isDone()) {
      return;
    }
    try {
      complete(mCallable.call());
    } catch (Throwable t) {
      fail(t);
    }
  }
}
