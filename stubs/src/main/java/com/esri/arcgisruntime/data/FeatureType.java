// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class FeatureType {
  private final JSONObject mJson;

  public FeatureType(JSONObject json) {
    mJson = json != null ? json : new JSONObject();
  }

  public Object getId() { return mJson.opt("id"); }

  public String getName() { return mJson.optString("name"); }

  public List<FeatureTemplate> getTemplates() { return templates(mJson.optJSONArray("templates")); }

  static List<FeatureTemplate> templates(JSONArray a) {
    List<FeatureTemplate> l = new ArrayList<>();
    if (a != null) for (int i = 0; i < a.length(); i++) l.add(new FeatureTemplate(a.optJSONObject(i)));
    return l;
  }
}
