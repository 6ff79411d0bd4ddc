// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.symbology;

import org.json.JSONObject;

/** A symbol kept as the JSON it was read from. */
public abstract class MultilayerSymbol extends Symbol {
  private final JSONObject mJson;

  MultilayerSymbol(JSONObject json) {
    mJson = json;
  }

  public float getSize() { return (float) mJson.optDouble("size", 20); }

  @Override
  float swatchSize() { return getSize(); }

  @Override
  JSONObject json() { return mJson; }
}
