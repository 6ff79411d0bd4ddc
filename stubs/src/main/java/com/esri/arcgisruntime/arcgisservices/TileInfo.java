// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.arcgisservices;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The tiling scheme of a tiled service, read from its "tileInfo" JSON. */
public final class TileInfo {
  private final List<LevelOfDetail> mLevelsOfDetail = new ArrayList<>();

  public TileInfo(JSONObject json) {
    JSONArray lods = json.optJSONArray("lods");
    if (lods == null) return;
    for (int i = 0; i < lods.length(); i++) {
      JSONObject lod = lods.optJSONObject(i);
      if (lod != null) mLevelsOfDetail.add(new LevelOfDetail(lod.optInt("level"), lod.optDouble("resolution"), lod.optDouble("scale")));
    }
  }

  public List<LevelOfDetail> getLevelsOfDetail() { return mLevelsOfDetail; }
}
