// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.symbology.Symbol;

public final class LegendInfo {
  private final String mName;
  private final Symbol mSymbol;

  public LegendInfo(String name, Symbol symbol) {
    mName = name;
    mSymbol = symbol;
  }

  public String getName() { return mName; }

  public Symbol getSymbol() { return mSymbol; }
}
