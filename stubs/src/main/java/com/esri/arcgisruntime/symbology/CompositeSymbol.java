// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.symbology;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CompositeSymbol extends Symbol {
  private final List<Symbol> mSymbols;

  public CompositeSymbol(List<Symbol> symbols) {
    mSymbols = new ArrayList<>(symbols);
  }

  public List<Symbol> getSymbols() { return mSymbols; }

  @Override
  int swatchColor() { return mSymbols.isEmpty() ? super.swatchColor() : mSymbols.get(mSymbols.size() - 1).swatchColor(); }

  @Override
  JSONObject json() throws JSONException {
    JSONArray a = new JSONArray();
    for (Symbol s : mSymbols) a.put(s.json());
    return new JSONObject().put("type", "composite").put("symbols", a);
  }
}
