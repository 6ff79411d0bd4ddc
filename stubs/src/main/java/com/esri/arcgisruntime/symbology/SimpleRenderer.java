// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.mapping.GeoElement;

public class SimpleRenderer extends Renderer {
  private Symbol mSymbol;

  public SimpleRenderer(Symbol symbol) {
    mSymbol = symbol;
  }

  public Symbol getSymbol() { return mSymbol; }

  public void setSymbol(Symbol symbol) { mSymbol = symbol; }

  @Override
  public Symbol getSymbol(GeoElement geoElement) { return mSymbol; }
}
