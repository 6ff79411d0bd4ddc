// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.jni;

public class CoreError extends RuntimeException {
  private final int mCode;
  private final bd mDomain;

  public CoreError(String message, Throwable cause, int code, bd domain) {
    super(message, cause);
    mCode = code;
    mDomain = domain;
  }

  public int getCode() {
    return mCode;
  }

  public bd getDomain() {
    return mDomain;
  }
}
