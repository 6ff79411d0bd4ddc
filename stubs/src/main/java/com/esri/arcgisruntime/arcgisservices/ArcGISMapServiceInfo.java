// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.arcgisservices;

import org.json.JSONObject;

public final class ArcGISMapServiceInfo extends ServiceJson {
  public ArcGISMapServiceInfo(JSONObject json) {
    super(json);
  }

  public String getDescription() { return str("serviceDescription"); }

  public TileInfo getTileInfo() {
    JSONObject tileInfo = mJson.optJSONObject("tileInfo");
    return tileInfo != null ? new TileInfo(tileInfo) : null;
  }
}
