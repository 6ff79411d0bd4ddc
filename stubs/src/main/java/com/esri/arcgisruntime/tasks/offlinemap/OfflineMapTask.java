// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.ListenableTask;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.io.Rest;
import com.esri.arcgisruntime.loadable.LoadableBase;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Item;
import com.esri.arcgisruntime.mapping.MobileMapPackage;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Takes a web map offline as a map package directory (item.json and maps/map.json, as MobileMapPackage reads it);
 * its layers keep their service URLs.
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

  /** Writes the map package and opens it. */
  MobileMapPackage writePackage(String directory, JSONObject itemJson, Geometry areaOfInterest, byte[] thumbnail) throws Exception {
    load(mMap);
    File dir = new File(directory);
    File maps = new File(dir, "maps");
    if (!maps.isDirectory() && !maps.mkdirs()) throw new IOException("Cannot create " + maps);
    JSONObject map = new JSONObject(mMap.toJson());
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
