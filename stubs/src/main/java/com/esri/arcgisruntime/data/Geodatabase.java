// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.loadable.LoadableBase;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

/**
 * A local geodatabase file: a feature service's replica as JSON (serviceUrl, syncId, and layers each with id,
 * layer (its definition), features and attachments), as the offline map task writes it.
 */
public class Geodatabase extends LoadableBase {
  private final String mPath;
  private final List<GeodatabaseFeatureTable> mTables = new ArrayList<>();
  private String mServiceUrl;
  private UUID mSyncId;

  public Geodatabase(String path) {
    mPath = path;
  }

  @Override
  protected void onLoad() throws Exception {
    File f = new File(mPath);
    if (!f.exists()) throw new FileNotFoundException(mPath);
    JSONObject o = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    mServiceUrl = o.optString("serviceUrl", null);
    mSyncId = o.has("syncId") ? UUID.fromString(o.getString("syncId")) : null;
    JSONArray layers = o.optJSONArray("layers");
    for (int i = 0; layers != null && i < layers.length(); i++) {
      JSONObject l = layers.getJSONObject(i);
      JSONObject def = l.optJSONObject("layer") != null ? l.getJSONObject("layer") : new JSONObject();
      GeodatabaseFeatureTable t = new GeodatabaseFeatureTable(this, l.getLong("id"), def);
      JSONObject extent = def.optJSONObject("extent");
      SpatialReference sr = extent == null ? null : ServiceFeatureTable.sr(extent);
      JSONArray features = l.optJSONArray("features");
      for (int j = 0; features != null && j < features.length(); j++) t.mFeatures.add(t.feature(features.getJSONObject(j), sr));
      JSONArray attachments = l.optJSONArray("attachments");
      for (int j = 0; attachments != null && j < attachments.length(); j++) {
        JSONObject a = attachments.getJSONObject(j);
        byte[] data = Base64.getDecoder().decode(a.getString("data"));
        String parent = String.valueOf(a.getLong("parentObjectId")), oidField = t.getObjectIdField();
        for (Feature feature : t.mFeatures) {
          if (parent.equals(String.valueOf(feature.getAttributes().get(oidField)))) {
            ((ArcGISFeature) feature).localAttachments().add(new Attachment(t, a.getLong("id"), a.getString("name"),
                a.optString("contentType"), data.length, () -> new ByteArrayInputStream(data), true));
          }
        }
      }
      mTables.add(t);
    }
  }

  public String getPath() { return mPath; }

  public String getServiceUrl() { return mServiceUrl; }

  public UUID getSyncId() { return mSyncId; }

  public List<GeodatabaseFeatureTable> getGeodatabaseFeatureTables() { return mTables; }

  public GeodatabaseFeatureTable getGeodatabaseFeatureTableByServiceLayerId(long id) {
    for (GeodatabaseFeatureTable t : mTables) if (t.getServiceLayerId() == id) return t;
    return null;
  }

  /**
   * This stub's close does nothing, unlike the runtime, where close closes the geodatabase file.
   */
  public void close() {
  }
}
