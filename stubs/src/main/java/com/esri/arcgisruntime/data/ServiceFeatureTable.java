// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.arcgisservices.RelationshipInfo;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.ListenableTask;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.io.Rest;
import com.esri.arcgisruntime.security.Credential;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** A feature service layer or table, read over HTTP at its URL. */
public class ServiceFeatureTable extends ArcGISFeatureTable implements RemoteResource {
  public enum QueryFeatureFields { IDS_ONLY, MINIMUM, LOAD_ALL }

  private final String mUri;
  private Credential mCredential;
  private RequestConfiguration mRequestConfiguration;

  public ServiceFeatureTable(String uri) {
    mUri = uri;
  }

  @Override
  public String getUri() { return mUri; }

  @Override
  public Credential getCredential() { return mCredential; }

  @Override
  public void setCredential(Credential credential) { mCredential = credential; }

  @Override
  public RequestConfiguration getRequestConfiguration() { return mRequestConfiguration; }

  @Override
  public void setRequestConfiguration(RequestConfiguration configuration) { mRequestConfiguration = configuration; }

  @Override
  protected void onLoad() throws Exception {
    setLayerJson(Rest.getJson(mUri, Rest.params("f", "json"), mCredential));
  }

  @Override
  protected ArcGISFeatureTable createRelatedTable(RelationshipInfo info) {
    ServiceFeatureTable t = new ServiceFeatureTable(mUri.substring(0, mUri.lastIndexOf('/') + 1) + info.getRelatedTableId());
    t.setCredential(mCredential);
    return t;
  }

  public ListenableFuture<List<RelatedFeatureQueryResult>> queryRelatedFeaturesAsync(ArcGISFeature feature,
      RelatedQueryParameters parameters, QueryFeatureFields fields) {
    return queryRelatedFeaturesAsync(feature, parameters);
  }

  @Override
  protected List<RelatedFeatureQueryResult> queryRelated(ArcGISFeature feature, RelatedQueryParameters parameters) throws Exception {
    Object oid = feature.getAttributes().get(getObjectIdField());
    if (oid == null) return new ArrayList<>();
    List<RelatedFeatureQueryResult> results = new ArrayList<>();
    List<RelationshipInfo> infos = new ArrayList<>();
    if (parameters != null && parameters.getRelationshipInfo() != null) infos.add(parameters.getRelationshipInfo());
    else infos.addAll(mLayerInfo.getRelationshipInfos());
    for (RelationshipInfo info : infos) {
      for (ArcGISFeatureTable related : getRelatedTables(info)) {
        related.loadNow();
        JSONObject o = Rest.getJson(mUri + "/queryRelatedRecords", Rest.params("objectIds", String.valueOf(oid),
            "relationshipId", String.valueOf(info.getId()), "outFields", "*", "returnGeometry", "true", "f", "json"), mCredential);
        List<Feature> found = new ArrayList<>();
        SpatialReference sr = sr(o);
        JSONArray groups = o.optJSONArray("relatedRecordGroups");
        for (int g = 0; groups != null && g < groups.length(); g++) {
          JSONArray records = groups.getJSONObject(g).optJSONArray("relatedRecords");
          for (int r = 0; records != null && r < records.length(); r++) found.add(related.feature(records.getJSONObject(r), sr));
        }
        results.add(new RelatedFeatureQueryResult(feature, related, info, found));
      }
    }
    return results;
  }

  /** The service's features that meet the extent (its query operation), with the features added here. */
  @Override
  public List<Feature> queryExtent(com.esri.arcgisruntime.geometry.Envelope extent) throws Exception {
    loadNow();
    SpatialReference layerSr = mLayerJson.optJSONObject("extent") == null ? null : sr(mLayerJson.optJSONObject("extent"));
    com.esri.arcgisruntime.geometry.Envelope box = layerSr == null ? extent
        : (com.esri.arcgisruntime.geometry.Envelope) GeometryEngine.project(extent, layerSr);
    String wkid = String.valueOf(box.getSpatialReference().getWkid());
    JSONObject o = Rest.getJson(mUri + "/query", Rest.params("geometry", box.getXMin() + "," + box.getYMin() + ","
        + box.getXMax() + "," + box.getYMax(), "geometryType", "esriGeometryEnvelope", "inSR", wkid, "outSR", wkid,
        "spatialRel", "esriSpatialRelIntersects", "outFields", "*", "returnGeometry", "true", "f", "json"), mCredential);
    List<Feature> found = new ArrayList<>();
    SpatialReference sr = sr(o);
    JSONArray features = o.optJSONArray("features");
    for (int i = 0; features != null && i < features.length(); i++) found.add(feature(features.getJSONObject(i), sr != null ? sr : box.getSpatialReference()));
    synchronized (this) {
      for (Feature f : localEdits().get(0)) if (f.getGeometry() != null && GeometryEngine.intersects(extent, f.getGeometry())) found.add(f);
    }
    return found;
  }

  /** Sends the local adds, updates and deletes to the service (its applyEdits operation). */
  public ListenableFuture<List<EditResult>> applyEditsAsync() {
    return ListenableTask.run(() -> {
      List<List<Feature>> edits = localEdits();
      List<EditResult> results = new ArrayList<>();
      if (edits.get(0).isEmpty() && edits.get(1).isEmpty() && edits.get(2).isEmpty()) return results;
      JSONArray adds = new JSONArray(), updates = new JSONArray();
      StringBuilder deletes = new StringBuilder();
      for (Feature f : edits.get(0)) adds.put(toJson(f));
      for (Feature f : edits.get(1)) updates.put(toJson(f));
      for (Feature f : edits.get(2)) deletes.append(deletes.length() > 0 ? "," : "").append(f.getAttributes().get(getObjectIdField()));
      JSONObject o = Rest.postJson(mUri + "/applyEdits", Rest.params("adds", adds.toString(), "updates", updates.toString(),
          "deletes", deletes.toString(), "f", "json"), mCredential);
      read(o.optJSONArray("addResults"), EditResult.EditOperation.ADD, edits.get(0), results);
      read(o.optJSONArray("updateResults"), EditResult.EditOperation.UPDATE, null, results);
      read(o.optJSONArray("deleteResults"), EditResult.EditOperation.DELETE, null, results);
      clearLocalEdits();
      return results;
    });
  }

  private JSONObject toJson(Feature f) throws Exception {
    JSONObject attributes = new JSONObject();
    for (Map.Entry<String, Object> e : f.getAttributes().entrySet()) {
      Object v = e.getValue() instanceof java.util.Calendar ? ((java.util.Calendar) e.getValue()).getTimeInMillis() : e.getValue();
      attributes.put(e.getKey(), v == null ? JSONObject.NULL : v);
    }
    JSONObject o = new JSONObject().put("attributes", attributes);
    if (f.getGeometry() != null) o.put("geometry", new JSONObject(f.getGeometry().toJson()));
    return o;
  }

  private void read(JSONArray a, EditResult.EditOperation op, List<Feature> added, List<EditResult> out) {
    for (int i = 0; a != null && i < a.length(); i++) {
      JSONObject r = a.optJSONObject(i);
      JSONObject err = r.optJSONObject("error");
      long oid = r.optLong("objectId", -1);
      if (added != null && err == null && i < added.size()) added.get(i).getAttributes().put(getObjectIdField(), oid);
      out.add(new EditResult(oid, op, err == null ? null : new com.esri.arcgisruntime.ArcGISRuntimeException(err.optInt("code"),
          com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_SERVER, err.optString("description"), null, null)));
    }
  }

  private static SpatialReference sr(JSONObject o) {
    JSONObject s = o.optJSONObject("spatialReference");
    return s == null ? null : SpatialReference.create(s.optInt("latestWkid", s.optInt("wkid")));
  }

  @Override
  ListenableFuture<List<Attachment>> fetchAttachments(ArcGISFeature feature) {
    return ListenableTask.run(() -> {
      Object oid = feature.getAttributes().get(getObjectIdField());
      List<Attachment> list = new ArrayList<>();
      if (oid == null) return list;
      String base = mUri + "/" + oid + "/attachments";
      JSONArray infos = Rest.getJson(base, Rest.params("f", "json"), mCredential).optJSONArray("attachmentInfos");
      for (int i = 0; infos != null && i < infos.length(); i++) {
        JSONObject a = infos.getJSONObject(i);
        long id = a.optLong("id");
        list.add(new Attachment(this, id, a.optString("name"), a.optString("contentType"), a.optLong("size"),
            () -> new ByteArrayInputStream(Rest.getBytes(base + "/" + id, null, mCredential))));
      }
      return list;
    });
  }
}
