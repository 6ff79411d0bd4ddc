// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.jni;

public final class CoreRasterFunction {
  private final String mJson;

  public CoreRasterFunction(String json) {
    mJson = json;
  }

  public String getJson() {
    return mJson;
  }
}
