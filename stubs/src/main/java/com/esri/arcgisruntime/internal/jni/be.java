// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.jni;

public enum be {
  COMMONUSERCANCELED(17);

  private final int mCode;

  be(int code) {
    mCode = code;
  }

  public int a() {
    return mCode;
  }
}
