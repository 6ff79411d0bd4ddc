// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.data;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class FeatureTemplate {
  private final JSONObject mJson;

  FeatureTemplate(JSONObject json) {
    mJson = json != null ? json : new JSONObject();
  }

  public String getName() { return mJson.optString("name"); }

  public String getDescription() { return mJson.optString("description"); }

  public Map<String, Object> getPrototypeAttributes() {
    Map<String, Object> m = new HashMap<>();
    JSONObject proto = mJson.optJSONObject("prototype");
    JSONObject attrs = proto != null ? proto.optJSONObject("attributes") : null;
    if (attrs != null) {
      for (Iterator<String> it = attrs.keys(); it.hasNext(); ) {
        String k = it.next();
        m.put(k, attrs.isNull(k) ? null : attrs.opt(k));
      }
    }
    return m;
  }
}
