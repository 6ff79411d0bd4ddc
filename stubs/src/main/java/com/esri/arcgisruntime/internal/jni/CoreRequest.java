// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.jni;

public class CoreRequest {
  private volatile boolean mCancelled;

  public void cancel() {
    mCancelled = true;
  }

  public boolean isCancelled() {
    return mCancelled;
  }
}
