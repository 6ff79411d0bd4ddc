// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.arcgisservices.LevelOfDetail;
import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.ListenableTask;
import com.esri.arcgisruntime.data.TileCache;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.io.Rest;
import com.esri.arcgisruntime.loadable.LoadableBase;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Item;
import com.esri.arcgisruntime.mapping.MobileMapPackage;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.tasks.offlinemap.GenerateOfflineMapParameters.ReturnLayerAttachmentOption;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Takes a web map offline as a map package directory (item.json and maps/map.json, as MobileMapPackage reads it);
 * each feature service of its feature layers is replicated into data/&lt;service&gt;.geodatabase, each tiled or vector
 * tile basemap layer reads a tile package in data/, the other layers keep their service URLs.
 */
public class OfflineMapTask extends LoadableBase {
  private final PortalItem mPortalItem;
  private final ArcGISMap mMap;

  public OfflineMapTask(PortalItem portalItem) {
    mPortalItem = portalItem;
    mMap = new ArcGISMap(portalItem);
  }

  public OfflineMapTask(ArcGISMap map) {
    mPortalItem = map.getItem() instanceof PortalItem ? (PortalItem) map.getItem() : null;
    mMap = map;
  }

  @Override
  protected void onLoad() throws Exception {
    loadAndWait(mMap);
  }

  static void load(LoadableBase loadable) throws Exception {
    loadAndWait(loadable);
  }

  public ListenableFuture<List<PreplannedMapArea>> getPreplannedMapAreasAsync() {
    return ListenableTask.run(() -> {
      List<PreplannedMapArea> areas = new ArrayList<>();
      if (mPortalItem == null) return areas;
      loadAndWait(mPortalItem);
      Portal portal = mPortalItem.getPortal();
      JSONObject o = Rest.getJson(portal.getSharingUrl() + "/content/items/" + mPortalItem.getItemId() + "/relatedItems",
          Rest.params("relationshipType", "Map2Area", "direction", "forward", "f", "json"), portal.getCredential());
      JSONArray related = o.optJSONArray("relatedItems");
      for (int i = 0; related != null && i < related.length(); i++) {
        PortalItem item = new PortalItem(portal, related.getJSONObject(i).optString("id"));
        loadAndWait(item);
        areas.add(new PreplannedMapArea(item));
      }
      return areas;
    });
  }

  public GenerateOfflineMapJob generateOfflineMap(GenerateOfflineMapParameters parameters, String downloadDirectory) {
    return new GenerateOfflineMapJob(this, parameters, downloadDirectory);
  }

  public DownloadPreplannedOfflineMapJob downloadPreplannedOfflineMap(DownloadPreplannedOfflineMapParameters parameters,
      String downloadDirectory) {
    return new DownloadPreplannedOfflineMapJob(this, parameters, downloadDirectory);
  }

  ArcGISMap getMap() { return mMap; }

  /**
   * Writes the map package and opens it; a maxScale above 0 is the most detailed scale its tiled basemap keeps. The
   * basemap's tile packages are the given ones (data/ names by service URL), else exported from the services over the
   * area of interest; a layer's maxScale is the package's most detailed scale where none is given.
   */
  MobileMapPackage writePackage(String directory, JSONObject itemJson, Geometry areaOfInterest, byte[] thumbnail, double maxScale,
      Map<String, String> tilePackages, ReturnLayerAttachmentOption attachments) throws Exception {
    load(mMap);
    File dir = new File(directory);
    File maps = new File(dir, "maps");
    if (!maps.isDirectory() && !maps.mkdirs()) throw new IOException("Cannot create " + maps);
    JSONObject map = new JSONObject(mMap.toJson());
    JSONArray baseLayers = map.has("baseMap") ? map.getJSONObject("baseMap").optJSONArray("baseMapLayers") : null;
    for (int i = 0; baseLayers != null && i < baseLayers.length(); i++) {
      JSONObject l = baseLayers.getJSONObject(i);
      boolean vector = l.optString("layerType").equals("VectorTileLayer");
      if (!vector && !l.optString("layerType").equals("ArcGISTiledMapServiceLayer")) continue;
      String url = l.optString("url", l.optString("styleUrl")), name = tilePackages != null ? tilePackages.get(url)
          : areaOfInterest != null ? exportTiles(dir, url, vector, areaOfInterest, maxScale) : null;
      if (name != null) l.put("tilePackage", name);
      double scale = maxScale;
      if (scale <= 0 && name != null) {
        TileCache tiles = new TileCache(new File(dir, name).getPath());
        load(tiles);
        List<LevelOfDetail> lods = tiles.getTileInfo().getLevelsOfDetail();
        scale = lods.get(lods.size() - 1).getScale();
      }
      if (scale > 0) l.put("maxScale", scale);
    }
    replicate(dir, map.optJSONArray("operationalLayers"), attachments);
    if (areaOfInterest != null) {
      map.put("initialState", new JSONObject().put("viewpoint", new JSONObject(new Viewpoint(areaOfInterest.getExtent()).toJson())));
    }
    write(new File(maps, "map.json"), map.toString().getBytes(StandardCharsets.UTF_8));
    write(new File(dir, "item.json"), itemJson.toString().getBytes(StandardCharsets.UTF_8));
    if (thumbnail != null) write(new File(dir, "thumbnail.png"), thumbnail);
    MobileMapPackage mmp = new MobileMapPackage(directory);
    load(mmp);
    return mmp;
  }

  /**
   * Creates a replica of each feature service (its layers in the map and their related tables) and writes it, with
   * the layers' definitions and the attachments that the option asks for, as a geodatabase file that the map's layers
   * then name.
   */
  private void replicate(File dir, JSONArray layers, ReturnLayerAttachmentOption attachments) throws Exception {
    Map<String, List<JSONObject>> byService = new LinkedHashMap<>();
    for (int i = 0; layers != null && i < layers.length(); i++) {
      JSONObject l = layers.getJSONObject(i);
      String url = l.optString("url");
      if (l.optString("layerType").equals("ArcGISFeatureLayer") && url.matches(".*/FeatureServer/\\d+")) {
        byService.computeIfAbsent(url.substring(0, url.lastIndexOf('/')), k -> new ArrayList<>()).add(l);
      }
    }
    Credential credential = mPortalItem != null ? mPortalItem.getPortal().getCredential() : null;
    for (Map.Entry<String, List<JSONObject>> e : byService.entrySet()) {
      String service = e.getKey();
      Map<Long, JSONObject> definitions = new LinkedHashMap<>();
      Deque<Long> ids = new ArrayDeque<>();
      for (JSONObject l : e.getValue()) ids.add(serviceLayerId(l));
      while (!ids.isEmpty()) {
        long id = ids.pop();
        if (definitions.containsKey(id)) continue;
        JSONObject definition = Rest.getJson(service + "/" + id, Rest.params("f", "json"), credential);
        definitions.put(id, definition);
        JSONArray relationships = definition.optJSONArray("relationships");
        for (int i = 0; relationships != null && i < relationships.length(); i++) ids.add(relationships.getJSONObject(i).getLong("relatedTableId"));
      }
      StringBuilder layerIds = new StringBuilder();
      for (long id : definitions.keySet()) layerIds.append(layerIds.length() > 0 ? "," : "").append(id);
      // The replica is requested as JSON and stored as a JSON file named .geodatabase, unlike the
      // runtime, which writes SQLite mobile geodatabases.
      JSONObject replica = Rest.postJson(service + "/createReplica", Rest.params("replicaName", dir.getName(), "layers",
          layerIds.toString(), "syncModel", "perLayer", "dataFormat", "json", "returnAttachments",
          String.valueOf(attachments != ReturnLayerAttachmentOption.NONE), "async", "false", "f", "json"), credential);
      JSONArray replicaLayers = replica.getJSONArray("layers");
      for (int i = 0; i < replicaLayers.length(); i++) {
        JSONObject definition = definitions.get(replicaLayers.getJSONObject(i).getLong("id"));
        replicaLayers.getJSONObject(i).put("layer", definition);
        if (!carries(attachments, definition)) replicaLayers.getJSONObject(i).remove("attachments");
      }
      String folder = service.substring(0, service.lastIndexOf('/'));
      String name = "data/" + folder.substring(folder.lastIndexOf('/') + 1) + ".geodatabase";
      File data = new File(dir, "data");
      if (!data.isDirectory() && !data.mkdirs()) throw new IOException("Cannot create " + data);
      write(new File(dir, name), new JSONObject().put("serviceUrl", service)
          .put("syncId", replica.getString("replicaID").replaceAll("[{}]", "")).put("layers", replicaLayers)
          .toString().getBytes(StandardCharsets.UTF_8));
      for (JSONObject l : e.getValue()) l.put("geodatabase", name).put("serviceLayerId", serviceLayerId(l));
    }
  }

  /**
   * Exports the tiles of the service over the area, from level 0 down to the level of maxScale (to its last level at 0),
   * as data/&lt;service&gt;.tpkx (.vtpk for vector tiles); answers that name.
   */
  private String exportTiles(File dir, String url, boolean vector, Geometry area, double maxScale) throws Exception {
    Credential credential = mPortalItem != null ? mPortalItem.getPortal().getCredential() : null;
    int level = 0;
    for (LevelOfDetail lod : new TileInfo(Rest.getJson(url, Rest.params("f", "json"), credential).getJSONObject("tileInfo")).getLevelsOfDetail()) {
      if (maxScale <= 0 || lod.getScale() * 1.001 >= maxScale) level = Math.max(level, lod.getLevel());
    }
    byte[] tiles = Rest.getBytes(url + "/exportTiles", Rest.params("exportExtent", area.getExtent().toJson(), "levels", "0-" + level,
        "f", "json"), credential);
    String service = url.substring(0, url.lastIndexOf('/'));
    String name = "data/" + service.substring(service.lastIndexOf('/') + 1) + (vector ? ".vtpk" : ".tpkx");
    File data = new File(dir, "data");
    if (!data.isDirectory() && !data.mkdirs()) throw new IOException("Cannot create " + data);
    write(new File(dir, name), tiles);
    return name;
  }

  /** Whether the option asks for the attachments of a layer with this definition (editable: it allows any edit). */
  private static boolean carries(ReturnLayerAttachmentOption option, JSONObject definition) {
    boolean editable = definition.optString("capabilities", "Query,Create,Update,Delete,Editing").matches(".*(Create|Update|Delete|Editing).*");
    switch (option) {
      case ALL_LAYERS: return true;
      case EDITABLE_LAYERS: return editable;
      case READ_ONLY_LAYERS: return !editable;
      default: return false;
    }
  }

  private static long serviceLayerId(JSONObject layer) {
    String url = layer.optString("url");
    return Long.parseLong(url.substring(url.lastIndexOf('/') + 1));
  }

  static JSONObject itemJson(Item item) throws Exception {
    return item != null ? new JSONObject(item.toJson()) : new JSONObject();
  }

  private static void write(File f, byte[] data) throws IOException {
    try (FileOutputStream out = new FileOutputStream(f)) {
      out.write(data);
    }
  }

  static <K, V> HashMap<K, V> none() { return new HashMap<>(); }
}
