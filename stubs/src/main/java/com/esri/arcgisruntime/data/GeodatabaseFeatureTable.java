// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.data;

import org.json.JSONObject;

public class GeodatabaseFeatureTable extends ArcGISFeatureTable {
  private final Geodatabase mGeodatabase;

  GeodatabaseFeatureTable(Geodatabase geodatabase, String name, JSONObject layerJson) {
    mGeodatabase = geodatabase;
    mTableName = name;
    setLayerJson(layerJson);
  }

  public Geodatabase getGeodatabase() { return mGeodatabase; }
}
