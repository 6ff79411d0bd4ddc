// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.data.Geodatabase;
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.data.TileCache;
import com.esri.arcgisruntime.data.VectorTileCache;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.layers.ArcGISMapImageLayer;
import com.esri.arcgisruntime.layers.ArcGISTiledLayer;
import com.esri.arcgisruntime.layers.ArcGISVectorTiledLayer;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.GroupLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.popup.PopupDefinition;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Reads and writes the layers, basemap and bookmarks of web map JSON. */
final class WebMaps {
  private WebMaps() {
  }

  /**
   * The layers; a feature layer naming a geodatabase of the map package (and its service layer id) reads that table, a
   * tiled or vector tile layer naming a tile package of it (tilePackage) reads its tiles from there.
   */
  static List<Layer> layers(JSONArray a, Map<String, Object> data) {
    List<Layer> layers = new ArrayList<>();
    for (int i = 0; a != null && i < a.length(); i++) {
      Layer l = layer(a.optJSONObject(i), data);
      if (l != null) layers.add(l);
    }
    return layers;
  }

  static Layer layer(JSONObject o, Map<String, Object> data) {
    if (o == null) return null;
    String type = o.optString("layerType");
    String url = o.optString("url", o.optString("styleUrl", null));
    Object local = data != null ? data.get(o.optString("geodatabase", o.optString("tilePackage"))) : null;
    Layer layer;
    switch (type) {
      case "ArcGISFeatureLayer":
        GeodatabaseFeatureTable table = local instanceof Geodatabase
            ? ((Geodatabase) local).getGeodatabaseFeatureTableByServiceLayerId(o.optLong("serviceLayerId")) : null;
        if (table == null && url == null) return null;
        layer = new FeatureLayer(table != null ? table : new ServiceFeatureTable(url));
        break;
      case "ArcGISMapServiceLayer":
        layer = new ArcGISMapImageLayer(url);
        break;
      case "ArcGISTiledMapServiceLayer":
        layer = local instanceof TileCache ? new ArcGISTiledLayer((TileCache) local) : new ArcGISTiledLayer(url);
        break;
      case "VectorTileLayer":
        layer = local instanceof VectorTileCache ? new ArcGISVectorTiledLayer((VectorTileCache) local) : new ArcGISVectorTiledLayer(url);
        break;
      case "GroupLayer":
        GroupLayer g = new GroupLayer();
        g.getLayers().addAll(layers(o.optJSONArray("layers"), data));
        layer = g;
        break;
      // Any other layer type returns null, so the caller drops the layer from the map, whereas the
      // runtime keeps such a layer in the list as an UnknownLayer.
      default:
        return null;
    }
    if (o.has("id")) layer.setId(o.optString("id"));
    if (o.has("title")) layer.setName(o.optString("title"));
    layer.setVisible(o.optBoolean("visibility", true));
    layer.setOpacity((float) o.optDouble("opacity", 1));
    layer.setMinScale(o.optDouble("minScale", 0));
    layer.setMaxScale(o.optDouble("maxScale", 0));
    if (layer instanceof FeatureLayer) {
      JSONObject popupInfo = o.optJSONObject("popupInfo");
      if (popupInfo != null) ((FeatureLayer) layer).setPopupDefinition(new PopupDefinition(popupInfo));
      ((FeatureLayer) layer).setPopupEnabled(!o.optBoolean("disablePopup"));
    }
    return layer;
  }

  static JSONObject toJson(Layer layer) throws org.json.JSONException {
    JSONObject o = new JSONObject().put("id", layer.getId()).put("title", layer.getName())
        .put("visibility", layer.isVisible()).put("opacity", layer.getOpacity());
    if (layer.getMinScale() > 0) o.put("minScale", layer.getMinScale());
    if (layer.getMaxScale() > 0) o.put("maxScale", layer.getMaxScale());
    if (layer instanceof FeatureLayer && ((FeatureLayer) layer).getPopupDefinition() != null) {
      o.put("popupInfo", new JSONObject(((FeatureLayer) layer).getPopupDefinition().toJson()));
    }
    if (layer instanceof FeatureLayer && ((FeatureLayer) layer).getFeatureTable() instanceof ServiceFeatureTable) {
      o.put("layerType", "ArcGISFeatureLayer").put("url", ((ServiceFeatureTable) ((FeatureLayer) layer).getFeatureTable()).getUri());
    } else if (layer instanceof ArcGISMapImageLayer) {
      o.put("layerType", "ArcGISMapServiceLayer").put("url", ((ArcGISMapImageLayer) layer).getUri());
    } else if (layer instanceof ArcGISTiledLayer) {
      o.put("layerType", "ArcGISTiledMapServiceLayer").put("url", ((ArcGISTiledLayer) layer).getUri());
    } else if (layer instanceof ArcGISVectorTiledLayer) {
      o.put("layerType", "VectorTileLayer").put("styleUrl", ((ArcGISVectorTiledLayer) layer).getUri());
    } else if (layer instanceof GroupLayer) {
      JSONArray a = new JSONArray();
      for (Layer l : ((GroupLayer) layer).getLayers()) a.put(toJson(l));
      o.put("layerType", "GroupLayer").put("layers", a);
    }
    return o;
  }

  static List<Bookmark> bookmarks(JSONArray a) {
    List<Bookmark> list = new ArrayList<>();
    for (int i = 0; a != null && i < a.length(); i++) {
      JSONObject b = a.optJSONObject(i);
      if (b == null) continue;
      JSONObject vp = b.optJSONObject("viewpoint");
      JSONObject extent = b.optJSONObject("extent");
      Viewpoint viewpoint = vp != null ? Viewpoint.fromJson(vp.toString())
          : extent != null ? new Viewpoint(Geometry.fromJson(extent.toString())) : null;
      list.add(new Bookmark(b.optString("name"), viewpoint));
    }
    return list;
  }
}
