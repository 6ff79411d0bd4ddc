// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.io.Rest;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.loadable.LoadableBase;
import com.esri.arcgisruntime.portal.PortalItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class Basemap extends LoadableBase {
  private final LayerList mBaseLayers = new LayerList();
  private final LayerList mReferenceLayers = new LayerList();
  private final PortalItem mItem;
  private String mName = "";

  public Basemap() {
    mItem = null;
  }

  public Basemap(Layer baseLayer) {
    mItem = null;
    mBaseLayers.add(baseLayer);
  }

  public Basemap(Iterable<Layer> baseLayers, Iterable<Layer> referenceLayers) {
    mItem = null;
    if (baseLayers != null) for (Layer l : baseLayers) mBaseLayers.add(l);
    if (referenceLayers != null) for (Layer l : referenceLayers) mReferenceLayers.add(l);
  }

  public Basemap(PortalItem item) {
    mItem = item;
  }

  @Override
  protected void onLoad() throws Exception {
    if (mItem == null) return;
    loadAndWait(mItem);
    if (mName.isEmpty() && mItem.getTitle() != null) mName = mItem.getTitle();
    JSONObject data = Rest.getJson(mItem.getPortal().getSharingUrl() + "/content/items/" + mItem.getItemId() + "/data",
        Rest.params("f", "json"), mItem.getPortal().getCredential());
    JSONObject baseMap = data.optJSONObject("baseMap");
    if (baseMap != null) read(baseMap, null);
  }

  void read(JSONObject baseMap, java.util.Map<String, Object> data) {
    if (baseMap.has("title")) mName = baseMap.optString("title");
    JSONArray layers = baseMap.optJSONArray("baseMapLayers");
    for (int i = 0; layers != null && i < layers.length(); i++) {
      JSONObject o = layers.optJSONObject(i);
      Layer l = WebMaps.layer(o, data);
      if (l != null) (o.optBoolean("isReference") ? mReferenceLayers : mBaseLayers).add(l);
    }
  }

  JSONObject toJson() throws org.json.JSONException {
    JSONArray layers = new JSONArray();
    for (Layer l : mBaseLayers) layers.put(WebMaps.toJson(l));
    for (Layer l : mReferenceLayers) layers.put(WebMaps.toJson(l).put("isReference", true));
    return new JSONObject().put("title", mName).put("baseMapLayers", layers);
  }

  public LayerList getBaseLayers() { return mBaseLayers; }

  public LayerList getReferenceLayers() { return mReferenceLayers; }

  public String getName() { return mName; }

  public void setName(String name) { mName = name; }

  public Item getItem() { return mItem; }

  public Basemap copy() {
    // This stub's copy puts the same layer objects into the new basemap's lists, unlike the
    // runtime's Basemap.copy, which gives the copy its own copies of the layers.
    Basemap b = mItem != null ? new Basemap(mItem) : new Basemap(mBaseLayers, mReferenceLayers);
    b.mName = mName;
    return b;
  }
}
