// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.d;

public final class k_2 {
  private final long mContentLength;

  public k_2(long contentLength) {
    mContentLength = contentLength;
  }

  public long c() {
    return mContentLength;
  }
}
