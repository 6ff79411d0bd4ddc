// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.io.Rest;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.loadable.LoadableBase;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.util.ListenableList;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** A map held as its layers, basemap, bookmarks and initial viewpoint; a portal item's map is read from its web map JSON. */
public class ArcGISMap extends LoadableBase {
  private final LayerList mOperationalLayers = new LayerList();
  private final ListenableList<FeatureTable> mTables = new ListenableList<>();
  private final BookmarkList mBookmarks = new BookmarkList();
  private final Item mItem;
  private Basemap mBasemap;
  private Viewpoint mInitialViewpoint;
  private SpatialReference mSpatialReference;
  private double mMinScale, mMaxScale;
  private volatile JSONObject mJson = new JSONObject();

  public ArcGISMap() {
    this(new Basemap());
  }

  public ArcGISMap(Basemap basemap) {
    mItem = null;
    mBasemap = basemap;
  }

  public ArcGISMap(SpatialReference spatialReference) {
    this(new Basemap());
    mSpatialReference = spatialReference;
  }

  public ArcGISMap(Item item) {
    mItem = item;
    mBasemap = new Basemap();
  }

  /** A map package's map; data holds the package's geodatabases and tile packages by their names in it. */
  ArcGISMap(Item item, JSONObject webMap, Map<String, Object> data) {
    mItem = item;
    mBasemap = new Basemap();
    read(webMap, data);
  }

  @Override
  protected void onLoad() throws Exception {
    if (mItem instanceof PortalItem) {
      PortalItem item = (PortalItem) mItem;
      loadAndWait(item);
      read(Rest.getJson(item.getPortal().getSharingUrl() + "/content/items/" + item.getItemId() + "/data",
          Rest.params("f", "json"), item.getPortal().getCredential()), null);
    }
    if (mBasemap != null) loadAndWait(mBasemap);
  }

  private void read(JSONObject json, Map<String, Object> data) {
    mJson = json;
    mOperationalLayers.clear();
    mOperationalLayers.addAll(WebMaps.layers(json.optJSONArray("operationalLayers"), data));
    JSONArray tables = json.optJSONArray("tables");
    for (int i = 0; tables != null && i < tables.length(); i++) {
      String url = tables.optJSONObject(i) != null ? tables.optJSONObject(i).optString("url", null) : null;
      if (url != null) mTables.add(new ServiceFeatureTable(url));
    }
    JSONObject baseMap = json.optJSONObject("baseMap");
    if (baseMap != null) {
      Basemap b = new Basemap();
      b.read(baseMap, data);
      mBasemap = b;
    }
    JSONObject sr = json.optJSONObject("spatialReference");
    if (sr != null) mSpatialReference = SpatialReference.create(sr.optInt("latestWkid", sr.optInt("wkid")));
    mBookmarks.addAll(WebMaps.bookmarks(json.optJSONArray("bookmarks")));
    JSONObject state = json.optJSONObject("initialState");
    JSONObject vp = state != null ? state.optJSONObject("viewpoint") : null;
    if (vp != null) mInitialViewpoint = Viewpoint.fromJson(vp.toString());
  }

  public Item getItem() { return mItem; }

  public Basemap getBasemap() { return mBasemap; }

  public void setBasemap(Basemap basemap) { mBasemap = basemap; }

  public LayerList getOperationalLayers() { return mOperationalLayers; }

  public ListenableList<FeatureTable> getTables() { return mTables; }

  public BookmarkList getBookmarks() { return mBookmarks; }

  public Viewpoint getInitialViewpoint() { return mInitialViewpoint; }

  public void setInitialViewpoint(Viewpoint viewpoint) { mInitialViewpoint = viewpoint; }

  public SpatialReference getSpatialReference() {
    if (mSpatialReference != null) return mSpatialReference;
    if (mBasemap != null) for (Layer l : mBasemap.getBaseLayers()) if (l.getSpatialReference() != null) return l.getSpatialReference();
    return null;
  }

  public double getMinScale() { return mMinScale; }

  public void setMinScale(double minScale) { mMinScale = minScale; }

  public double getMaxScale() { return mMaxScale; }

  public void setMaxScale(double maxScale) { mMaxScale = maxScale; }

  /**
   * This stub returns the whole web map JSON, known keys included, and getUnsupportedJson returns
   * the same map, while the runtime returns only the properties it does not recognise here and
   * only those it recognises but does not support there.
   */
  public Map<String, Object> getUnknownJson() { return map(mJson); }

  public Map<String, Object> getUnsupportedJson() { return getUnknownJson(); }

  private static Map<String, Object> map(JSONObject o) {
    Map<String, Object> m = new HashMap<>();
    for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) {
      String k = it.next();
      Object v = o.opt(k);
      m.put(k, v instanceof JSONObject ? map((JSONObject) v) : v instanceof JSONArray ? list((JSONArray) v) : v == JSONObject.NULL ? null : v);
    }
    return m;
  }

  private static java.util.List<Object> list(JSONArray a) {
    java.util.List<Object> l = new java.util.ArrayList<>();
    for (int i = 0; i < a.length(); i++) {
      Object v = a.opt(i);
      l.add(v instanceof JSONObject ? map((JSONObject) v) : v instanceof JSONArray ? list((JSONArray) v) : v);
    }
    return l;
  }

  public String toJson() {
    try {
      JSONObject o = new JSONObject(mJson.toString());
      JSONArray layers = new JSONArray();
      for (Layer l : mOperationalLayers) layers.put(WebMaps.toJson(l));
      o.put("operationalLayers", layers);
      if (mBasemap != null) o.put("baseMap", mBasemap.toJson());
      if (getSpatialReference() != null) o.put("spatialReference", new JSONObject(getSpatialReference().toJson()));
      if (mInitialViewpoint != null) o.put("initialState", new JSONObject().put("viewpoint", new JSONObject(mInitialViewpoint.toJson())));
      JSONArray bookmarks = new JSONArray();
      for (Bookmark b : mBookmarks) {
        JSONObject bo = new JSONObject().put("name", b.getName());
        if (b.getViewpoint() != null) bo.put("viewpoint", new JSONObject(b.getViewpoint().toJson()));
        bookmarks.put(bo);
      }
      o.put("bookmarks", bookmarks);
      if (!o.has("version")) o.put("version", "2.0");
      return o.toString();
    } catch (org.json.JSONException e) {
      throw new IllegalStateException(e);
    }
  }

}
