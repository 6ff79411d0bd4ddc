// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.arcgisservices.ArcGISMapServiceInfo;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.io.Rest;
import com.esri.arcgisruntime.util.ListenableList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArcGISMapImageLayer extends Layer {
  private final String mUri;
  private volatile ArcGISMapServiceInfo mMapServiceInfo;
  private final ListenableList<ArcGISSublayer> mSublayers = new ListenableList<>();

  public ArcGISMapImageLayer(String uri) {
    mUri = uri;
  }

  public String getUri() { return mUri; }

  public ArcGISMapServiceInfo getMapServiceInfo() { return mMapServiceInfo; }

  public ListenableList<ArcGISSublayer> getSublayers() { return mSublayers; }

  @Override
  protected void onLoad() throws Exception {
    // The service is read with no credential, so no token is sent, unlike the runtime layer, which
    // uses its own credential.
    JSONObject json = Rest.getJson(mUri, Rest.params("f", "json"), null);
    mMapServiceInfo = new ArcGISMapServiceInfo(json);
    if (getName().isEmpty()) setName(json.optString("mapName", ""));
    JSONObject extent = json.optJSONObject("fullExtent");
    if (extent != null) mFullExtent = (Envelope) Geometry.fromJson(extent.toString());
    JSONArray layers = json.optJSONArray("layers");
    mSublayers.clear();
    getSubLayerContents().clear();
    for (int i = 0; layers != null && i < layers.length(); i++) {
      ArcGISSublayer s = new ArcGISSublayer(layers.getJSONObject(i));
      mSublayers.add(s);
      getSubLayerContents().add(s);
    }
  }
}
