// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.arcgisservices;

import org.json.JSONObject;

import java.util.List;

/** The metadata of a vector tile source (its service JSON). */
public final class VectorTileSourceInfo extends ServiceJson {
  private final TileInfo mTileInfo;

  public VectorTileSourceInfo(JSONObject json) {
    super(json);
    JSONObject tileInfo = mJson.optJSONObject("tileInfo");
    mTileInfo = tileInfo != null ? new TileInfo(tileInfo) : null;
  }

  public List<LevelOfDetail> getLevelsOfDetail() { return mTileInfo != null ? mTileInfo.getLevelsOfDetail() : null; }
}
