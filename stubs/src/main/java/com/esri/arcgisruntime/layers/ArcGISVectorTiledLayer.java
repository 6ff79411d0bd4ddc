// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.arcgisservices.VectorTileSourceInfo;
import com.esri.arcgisruntime.data.VectorTileCache;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.io.Rest;

import org.json.JSONObject;

/** A vector tile layer from a service URL or a local vector tile package (its extent and scale range are the package's). */
public class ArcGISVectorTiledLayer extends Layer {
  private final String mUri;
  private final VectorTileCache mVectorTileCache;
  private volatile VectorTileSourceInfo mSourceInfo;

  public ArcGISVectorTiledLayer(String uri) {
    mUri = uri;
    mVectorTileCache = null;
  }

  public ArcGISVectorTiledLayer(VectorTileCache vectorTileCache) {
    mUri = null;
    mVectorTileCache = vectorTileCache;
  }

  public String getUri() { return mUri; }

  public VectorTileCache getVectorTileCache() { return mVectorTileCache; }

  public VectorTileSourceInfo getSourceInfo() { return mSourceInfo; }

  @Override
  public void loadAsync() {
    if (mVectorTileCache != null) mVectorTileCache.loadAsync();
    super.loadAsync();
  }

  @Override
  protected void onLoad() throws Exception {
    if (mVectorTileCache != null) {
      loadAndWait(mVectorTileCache);
      readTilePackage(mVectorTileCache.getPath(), mVectorTileCache.getTileInfo(), mVectorTileCache.getFullExtent());
      return;
    }
    JSONObject json = Rest.getJson(mUri, Rest.params("f", "json"), null);
    mSourceInfo = new VectorTileSourceInfo(json);
    JSONObject extent = json.optJSONObject("fullExtent");
    if (extent != null) mFullExtent = (Envelope) Geometry.fromJson(extent.toString());
    if (getName().isEmpty()) setName(json.optString("name", ""));
  }
}
