// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.symbology;

public abstract class MarkerSymbol extends Symbol {
  private float mOffsetX, mOffsetY, mAngle;

  public float getOffsetX() { return mOffsetX; }

  public void setOffsetX(float offsetX) { mOffsetX = offsetX; }

  public float getOffsetY() { return mOffsetY; }

  public void setOffsetY(float offsetY) { mOffsetY = offsetY; }

  public float getAngle() { return mAngle; }

  public void setAngle(float angle) { mAngle = angle; }
}
