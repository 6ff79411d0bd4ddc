// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.mapping.GeoElement;

import java.util.LinkedHashMap;
import java.util.Map;

public class UniqueValueRenderer extends Renderer {
  private final String mField;
  private final Map<Object, Symbol> mSymbols = new LinkedHashMap<>();
  private Symbol mDefaultSymbol;

  public UniqueValueRenderer(String field, Map<Object, Symbol> symbols, Symbol defaultSymbol) {
    mField = field;
    mSymbols.putAll(symbols);
    mDefaultSymbol = defaultSymbol;
  }

  public Symbol getDefaultSymbol() { return mDefaultSymbol; }

  public void setDefaultSymbol(Symbol symbol) { mDefaultSymbol = symbol; }

  @Override
  public Symbol getSymbol(GeoElement geoElement) {
    Object value = geoElement.getAttributes().get(mField);
    Symbol s = value != null ? mSymbols.get(value) : null;
    return s != null ? s : mDefaultSymbol;
  }
}
