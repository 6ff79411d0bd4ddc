// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.p;

public final class e {
  public static void a(Thread thread, String message) throws InterruptedException {
    if (thread.isInterrupted()) {
      throw new InterruptedException(message);
    }
  }
}
