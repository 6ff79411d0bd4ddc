// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.jni;

public final class CoreImage {
  private final int mWidth;
  private final int mHeight;
  private final byte[] mPixels;

  public CoreImage(int width, int height, byte[] pixels) {
    mWidth = width;
    mHeight = height;
    mPixels = pixels;
  }
}
