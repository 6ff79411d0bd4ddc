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
  String serviceLayerUrl() { return mUri; }

  @Override
  protected ArcGISFeatureTable createRelatedTable(RelationshipInfo info) {
    ServiceFeatureTable t = new ServiceFeatureTable(mUri.substring(0, mUri.lastIndexOf('/') + 1) + info.getRelatedTableId());
    t.setCredential(mCredential);
    return t;
  }

  /**
   * The fields argument is ignored here: related records are always requested with every field and
   * their geometry, whereas in the runtime the QueryFeatureFields choice controls which attributes
   * the results load.
   */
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
    List<Feature> found = query(Rest.params("geometry", box.getXMin() + "," + box.getYMin() + ","
        + box.getXMax() + "," + box.getYMax(), "geometryType", "esriGeometryEnvelope", "inSR", wkid, "outSR", wkid,
        "spatialRel", "esriSpatialRelIntersects", "outFields", "*", "returnGeometry", "true", "f", "json"), box.getSpatialReference());
    synchronized (this) {
      for (Feature f : localEdits().get(0)) if (f.getGeometry() != null && GeometryEngine.intersects(extent, f.getGeometry())) found.add(f);
    }
    return found;
  }

  /** The service's features (its query operation) and the features added here whose field value matches the text. */
  @Override
  public ListenableFuture<List<Feature>> queryFeaturesAsync(String fieldName, String text, boolean exactMatch) {
    return ListenableTask.run(() -> {
      List<Feature> found = query(Rest.params("where", "1=1", "outFields", "*", "returnGeometry", "true", "f", "json"), null);
      synchronized (this) {
        found.addAll(localEdits().get(0));
      }
      return matching(found, fieldName, text, exactMatch);
    });
  }

  private List<Feature> query(java.util.Map<String, String> params, SpatialReference fallback) throws Exception {
    loadNow();
    JSONObject o = Rest.getJson(mUri + "/query", params, mCredential);
    List<Feature> found = new ArrayList<>();
    SpatialReference sr = sr(o);
    JSONArray features = o.optJSONArray("features");
    for (int i = 0; features != null && i < features.length(); i++) found.add(feature(features.getJSONObject(i), sr != null ? sr : fallback));
    return found;
  }

  static SpatialReference sr(JSONObject o) {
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
            () -> new ByteArrayInputStream(Rest.getBytes(base + "/" + id, null, mCredential)), false));
      }
      return list;
    });
  }
}
