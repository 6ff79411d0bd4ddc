// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.jni;

public final class CoreRaster extends com.esri.arcgisruntime.internal.h.a.LoadableStateHandler {
  private final String mPath;
  private final CoreRasterFunction mRasterFunction;

  public CoreRaster(String path) {
    mPath = path;
    mRasterFunction = null;
  }

  public CoreRaster(CoreRasterFunction rasterFunction) {
    mPath = null;
    mRasterFunction = rasterFunction;
  }

  public String getPath() {
    return mPath;
  }

  public CoreRasterFunction getRasterFunction() {
    return mRasterFunction;
  }

  @Override
  protected void beginLoad() {
    notifyLoadStatusChanged();
    setLoadFailure(mPath == null || new java.io.File(mPath).isFile() ? null
        : new java.io.FileNotFoundException(mPath));
  }
}
