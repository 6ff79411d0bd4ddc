// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.arcgisservices;

import org.json.JSONObject;

/** Base of service metadata read from a service's JSON (f=json). */
public abstract class ServiceJson {
  protected final JSONObject mJson;

  protected ServiceJson(JSONObject json) {
    mJson = json != null ? json : new JSONObject();
  }

  protected String str(String key) { return mJson.isNull(key) ? null : mJson.optString(key, null); }

  public String getCurrentVersion() { return mJson.has("currentVersion") ? mJson.optString("currentVersion") : null; }

  public String toJson() { return mJson.toString(); }
}
