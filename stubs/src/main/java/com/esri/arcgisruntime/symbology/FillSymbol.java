// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.symbology;

public abstract class FillSymbol extends Symbol {
  protected int mColor;
  protected LineSymbol mOutline;

  public int getColor() { return mColor; }

  public void setColor(int color) { mColor = color; }

  public LineSymbol getOutline() { return mOutline; }

  public void setOutline(LineSymbol outline) { mOutline = outline; }

  @Override
  int swatchColor() { return mColor; }
}
