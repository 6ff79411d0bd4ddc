// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.arcgisservices.ArcGISMapServiceInfo;
import com.esri.arcgisruntime.data.TileCache;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.io.Rest;

import org.json.JSONObject;

/** A tiled layer from a map service URL or a local tile package (its extent and scale range are the package's). */
public class ArcGISTiledLayer extends Layer {
  private final String mUri;
  private final TileCache mTileCache;
  private volatile ArcGISMapServiceInfo mMapServiceInfo;

  public ArcGISTiledLayer(String uri) {
    mUri = uri;
    mTileCache = null;
  }

  public ArcGISTiledLayer(TileCache tileCache) {
    mUri = null;
    mTileCache = tileCache;
  }

  public String getUri() { return mUri; }

  public TileCache getTileCache() { return mTileCache; }

  public ArcGISMapServiceInfo getMapServiceInfo() { return mMapServiceInfo; }

  @Override
  public void loadAsync() {
    if (mTileCache != null) mTileCache.loadAsync();
    super.loadAsync();
  }

  @Override
  protected void onLoad() throws Exception {
    if (mTileCache != null) {
      loadAndWait(mTileCache);
      readTilePackage(mTileCache.getPath(), mTileCache.getTileInfo(), mTileCache.getFullExtent());
      return;
    }
    // The service is read with no credential, so no token is sent, unlike the runtime layer, which
    // uses its own credential.
    JSONObject json = Rest.getJson(mUri, Rest.params("f", "json"), null);
    mMapServiceInfo = new ArcGISMapServiceInfo(json);
    if (getName().isEmpty()) setName(json.optString("mapName", json.optString("name", "")));
    JSONObject extent = json.optJSONObject("fullExtent");
    if (extent != null) mFullExtent = (Envelope) Geometry.fromJson(extent.toString());
    if (getMinScale() == 0) setMinScale(json.optDouble("minScale", 0));
    if (getMaxScale() == 0) setMaxScale(json.optDouble("maxScale", 0));
  }
}
