// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.mapping.GeoElement;

import java.util.ArrayList;
import java.util.List;

public class ClassBreaksRenderer extends Renderer {
  private final String mField;
  private final List<double[]> mBreaks = new ArrayList<>();
  private final List<Symbol> mSymbols = new ArrayList<>();
  private Symbol mDefaultSymbol;

  public ClassBreaksRenderer(String field, Symbol defaultSymbol) {
    mField = field;
    mDefaultSymbol = defaultSymbol;
  }

  public void addClassBreak(double minValue, double maxValue, Symbol symbol) {
    mBreaks.add(new double[] {minValue, maxValue});
    mSymbols.add(symbol);
  }

  public Symbol getDefaultSymbol() { return mDefaultSymbol; }

  public void setDefaultSymbol(Symbol symbol) { mDefaultSymbol = symbol; }

  @Override
  public Symbol getSymbol(GeoElement geoElement) {
    Object value = geoElement.getAttributes().get(mField);
    if (value instanceof Number) {
      double v = ((Number) value).doubleValue();
      for (int i = 0; i < mBreaks.size(); i++) if (v > mBreaks.get(i)[0] && v <= mBreaks.get(i)[1]) return mSymbols.get(i);
    }
    return mDefaultSymbol;
  }
}
