// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.b;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class i {
  private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
    Thread thread = new Thread(r, "runtime-worker");
    thread.setDaemon(true);
    return thread;
  });

  public static ExecutorService a() {
    return EXECUTOR;
  }
}
