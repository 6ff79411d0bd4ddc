// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;

import org.json.JSONObject;

public final class ArcGISMapServiceSublayerInfo extends ServiceJson {
  public ArcGISMapServiceSublayerInfo(JSONObject json) {
    super(json);
  }

  public String getName() { return str("name"); }

  public Envelope getExtent() {
    JSONObject e = mJson.optJSONObject("extent");
    return e == null ? null : (Envelope) Geometry.fromJson(e.toString());
  }
}
