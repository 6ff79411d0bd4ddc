// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.jni;

public final class CoreMapView {
  private final float mDensity;

  public CoreMapView(int width, int height, float density, CoreMapViewType type) {
    mDensity = density;
  }

  public float getDensity() {
    return mDensity;
  }
}
