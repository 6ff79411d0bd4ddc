// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.security;

public final class SelfSignedResponse {
  private final boolean mTrusted;
  private final boolean mRemember;

  public SelfSignedResponse(boolean trusted, boolean remember) {
    mTrusted = trusted;
    mRemember = remember;
  }

  public boolean isTrusted() {
    return mTrusted;
  }

  public boolean isRemember() {
    return mRemember;
  }
}
