// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.arcgisservices.ArcGISFeatureLayerInfo;
import com.esri.arcgisruntime.arcgisservices.RelationshipInfo;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.ListenableTask;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.Rest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A table described by a feature layer's JSON (f=json). */
public abstract class ArcGISFeatureTable extends FeatureTable {
  protected volatile ArcGISFeatureLayerInfo mLayerInfo = new ArcGISFeatureLayerInfo(new JSONObject());
  protected volatile JSONObject mLayerJson = new JSONObject();
  private final Map<Long, ArcGISFeatureTable> mRelated = new HashMap<>();

  protected void setLayerJson(JSONObject json) {
    mLayerJson = json;
    mLayerInfo = new ArcGISFeatureLayerInfo(json);
    if (mTableName == null) mTableName = json.optString("name", null);
  }

  public ArcGISFeatureLayerInfo getLayerInfo() { return mLayerInfo; }

  public String getObjectIdField() {
    String f = mLayerJson.optString("objectIdField", null);
    return f != null ? f : "OBJECTID";
  }

  public String getTypeIdField() { return mLayerInfo.getTypeIdField(); }

  public String getDisplayFieldName() { return mLayerInfo.getDisplayFieldName(); }

  public boolean hasAttachments() { return mLayerJson.optBoolean("hasAttachments"); }

  @Override
  public GeometryType getGeometryType() {
    switch (mLayerJson.optString("geometryType")) {
      case "esriGeometryPoint": return GeometryType.POINT;
      case "esriGeometryMultipoint": return GeometryType.MULTIPOINT;
      case "esriGeometryPolyline": return GeometryType.POLYLINE;
      case "esriGeometryPolygon": return GeometryType.POLYGON;
      case "esriGeometryEnvelope": return GeometryType.ENVELOPE;
      default: return GeometryType.UNKNOWN;
    }
  }

  private boolean capability(String name) {
    String caps = mLayerJson.optString("capabilities", "Query,Create,Update,Delete,Editing");
    return caps.contains(name);
  }

  @Override
  public boolean isEditable() { return capability("Create") || capability("Update") || capability("Delete") || capability("Editing"); }

  @Override
  public boolean canAdd() { return capability("Create") || capability("Editing"); }

  @Override
  public boolean canUpdate(Feature feature) { return capability("Update") || capability("Editing"); }

  @Override
  public boolean canDelete(Feature feature) { return capability("Delete") || capability("Editing"); }

  @Override
  public boolean canEditGeometry() {
    return super.canEditGeometry() && mLayerJson.optBoolean("allowGeometryUpdates", true);
  }

  public List<FeatureTemplate> getFeatureTemplates() { return FeatureType.templates(mLayerJson.optJSONArray("templates")); }

  public List<FeatureType> getFeatureTypes() { return mLayerInfo.getFeatureTypes(); }

  public ArcGISFeature createFeature() { return new ArcGISFeature(this, null, null); }

  public ArcGISFeature createFeature(Map<String, Object> attributes, Geometry geometry) {
    return new ArcGISFeature(this, attributes, geometry);
  }

  public ArcGISFeature createFeature(FeatureTemplate template) {
    return new ArcGISFeature(this, template.getPrototypeAttributes(), null);
  }

  /** The table holding the related records of a relationship; null when it can't be reached. */
  protected ArcGISFeatureTable createRelatedTable(RelationshipInfo info) { return null; }

  public synchronized List<ArcGISFeatureTable> getRelatedTables(RelationshipInfo info) {
    List<ArcGISFeatureTable> l = new ArrayList<>();
    ArcGISFeatureTable t = mRelated.get(info.getRelatedTableId());
    if (t == null && (t = createRelatedTable(info)) != null) mRelated.put(info.getRelatedTableId(), t);
    if (t != null) l.add(t);
    return l;
  }

  public List<ArcGISFeatureTable> getRelatedTables() {
    List<ArcGISFeatureTable> l = new ArrayList<>();
    for (RelationshipInfo info : mLayerInfo.getRelationshipInfos()) l.addAll(getRelatedTables(info));
    return l;
  }

  public ListenableFuture<List<RelatedFeatureQueryResult>> queryRelatedFeaturesAsync(ArcGISFeature feature,
      RelatedQueryParameters parameters) {
    return ListenableTask.run(() -> queryRelated(feature, parameters));
  }

  /** Related records by the relationship's key field among the related table's features. */
  protected List<RelatedFeatureQueryResult> queryRelated(ArcGISFeature feature, RelatedQueryParameters parameters) throws Exception {
    List<RelatedFeatureQueryResult> results = new ArrayList<>();
    List<RelationshipInfo> infos = new ArrayList<>();
    if (parameters != null && parameters.getRelationshipInfo() != null) infos.add(parameters.getRelationshipInfo());
    else infos.addAll(mLayerInfo.getRelationshipInfos());
    for (RelationshipInfo info : infos) {
      for (ArcGISFeatureTable related : getRelatedTables(info)) {
        Object key = feature.getAttributes().get(info.getKeyField());
        List<Feature> found = new ArrayList<>();
        synchronized (related) {
          // Only features this related table already holds are searched, and the same key field
          // name is read on both sides. The runtime asks the feature service for related records
          // and pairs the origin key field with the related table's own key field.
          for (Feature f : related.mFeatures) if (key != null && key.equals(f.getAttributes().get(info.getKeyField()))) found.add(f);
        }
        results.add(new RelatedFeatureQueryResult(feature, related, info, found));
      }
    }
    return results;
  }

  /** The feature service layer that local edits are applied to. */
  String serviceLayerUrl() { return null; }

  /** Sends the local adds, updates and deletes to the feature service layer (its applyEdits operation). */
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
      // Only feature adds, updates and deletes are sent; attachment edits are never posted. The
      // runtime's applyEdits also uploads attachments added or changed on the table's features.
      JSONObject o = Rest.postJson(serviceLayerUrl() + "/applyEdits", Rest.params("adds", adds.toString(), "updates", updates.toString(),
          "deletes", deletes.toString(), "f", "json"),
          this instanceof RemoteResource ? ((RemoteResource) this).getCredential() : null);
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

  void loadNow() throws Exception {
    if (mLayerJson.length() == 0) onLoad();
  }

  Feature feature(JSONObject record, com.esri.arcgisruntime.geometry.SpatialReference sr) {
    Map<String, Object> attributes = new HashMap<>();
    JSONObject a = record.optJSONObject("attributes");
    if (a != null) {
      for (java.util.Iterator<String> it = a.keys(); it.hasNext(); ) {
        String k = it.next();
        Object v = a.isNull(k) ? null : a.opt(k);
        if (v instanceof Number && isDateField(k)) {
          java.util.Calendar date = java.util.Calendar.getInstance();
          date.setTimeInMillis(((Number) v).longValue());
          v = date;
        }
        attributes.put(k, v);
      }
    }
    JSONObject g = record.optJSONObject("geometry");
    return new ArcGISFeature(this, attributes, g == null ? null : Geometry.fromJson(g.toString(), sr));
  }

  /** Date fields come as milliseconds in JSON and as calendars in features. */
  private boolean isDateField(String name) {
    org.json.JSONArray fields = mLayerJson.optJSONArray("fields");
    for (int i = 0; fields != null && i < fields.length(); i++) {
      JSONObject f = fields.optJSONObject(i);
      if (f != null && name.equals(f.optString("name"))) return "esriFieldTypeDate".equals(f.optString("type"));
    }
    return false;
  }

  ListenableFuture<List<Attachment>> fetchAttachments(ArcGISFeature feature) {
    // Attachments come only from the feature's local list, with no request. The runtime fetches a
    // service feature's attachments from the feature service.
    return ListenableTask.done(new ArrayList<>(feature.localAttachments()));
  }
}
