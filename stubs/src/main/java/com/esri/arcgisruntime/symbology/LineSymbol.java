// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.symbology;

public abstract class LineSymbol extends Symbol {
  protected int mColor;
  protected float mWidth;

  public int getColor() { return mColor; }

  public void setColor(int color) { mColor = color; }

  public float getWidth() { return mWidth; }

  public void setWidth(float width) { mWidth = width; }

  @Override
  int swatchColor() { return mColor; }

  public static Symbol fromJson(String json) { return Symbol.fromJson(json); }
}
