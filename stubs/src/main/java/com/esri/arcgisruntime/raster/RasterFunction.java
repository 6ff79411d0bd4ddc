// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.raster;

import com.esri.arcgisruntime.internal.jni.CoreRasterFunction;

public final class RasterFunction {
  private final CoreRasterFunction mInternal;

  private RasterFunction(CoreRasterFunction internal) {
    mInternal = internal;
  }

  public static RasterFunction fromJson(String json) { return new RasterFunction(new CoreRasterFunction(json)); }

  public String toJson() { return mInternal.getJson(); }

  public CoreRasterFunction getInternal() { return mInternal; }

  public static RasterFunction createFromInternal(CoreRasterFunction internal) {
    return internal != null ? new RasterFunction(internal) : null;
  }
}
