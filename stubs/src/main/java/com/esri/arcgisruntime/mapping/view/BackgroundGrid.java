// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.mapping.view;

public final class BackgroundGrid {
  private int mColor = 0xFFC0C0C0;
  private int mGridLineColor = 0xFF000000;

  public int getColor() {
    return mColor;
  }

  public void setColor(int color) {
    mColor = color;
  }

  public int getGridLineColor() {
    return mGridLineColor;
  }

  public void setGridLineColor(int gridLineColor) {
    mGridLineColor = gridLineColor;
  }
}
