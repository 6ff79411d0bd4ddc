// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.loadable.LoadableBase;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** An item described by its item JSON (the portal's item fields). */
public abstract class Item extends LoadableBase {
  protected volatile JSONObject mJson;

  protected Item(JSONObject json) {
    mJson = json != null ? json : new JSONObject();
  }

  protected final String str(String key) { return mJson.isNull(key) ? null : mJson.optString(key, null); }

  protected final void put(String key, Object value) {
    try {
      mJson.put(key, value);
    } catch (org.json.JSONException e) {
      throw new IllegalArgumentException(e);
    }
  }

  public String getItemId() { return str("id"); }

  public String getTitle() { return str("title"); }

  public void setTitle(String title) { put("title", title); }

  public String getDescription() { return str("description"); }

  public void setDescription(String description) { put("description", description); }

  public String getSnippet() { return str("snippet"); }

  public void setSnippet(String snippet) { put("snippet", snippet); }

  public String getThumbnailFileName() { return str("thumbnail"); }

  public List<String> getTags() { return strings("tags"); }

  protected final List<String> strings(String key) {
    List<String> l = new ArrayList<>();
    JSONArray a = mJson.optJSONArray(key);
    if (a != null) for (int i = 0; i < a.length(); i++) l.add(a.optString(i));
    return l;
  }

  private Calendar date(String key) {
    if (!mJson.has(key) || mJson.isNull(key)) return null;
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(mJson.optLong(key));
    return c;
  }

  public Calendar getCreated() { return date("created"); }

  public Calendar getModified() { return date("modified"); }

  public Envelope getExtent() {
    JSONArray e = mJson.optJSONArray("extent");
    if (e == null || e.length() < 2) return null;
    JSONArray min = e.optJSONArray(0), max = e.optJSONArray(1);
    return new Envelope(min.optDouble(0), min.optDouble(1), max.optDouble(0), max.optDouble(1), SpatialReferences.getWgs84());
  }

  public void setExtent(double xMin, double yMin, double xMax, double yMax) {
    try {
      put("extent", new JSONArray().put(new JSONArray().put(xMin).put(yMin)).put(new JSONArray().put(xMax).put(yMax)));
    } catch (org.json.JSONException e) {
      throw new IllegalArgumentException(e);
    }
  }

  public String toJson() { return mJson.toString(); }
}
