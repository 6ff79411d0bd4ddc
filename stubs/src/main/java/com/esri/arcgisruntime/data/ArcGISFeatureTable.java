// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.arcgisservices.ArcGISFeatureLayerInfo;
import com.esri.arcgisruntime.arcgisservices.RelationshipInfo;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.ListenableTask;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryType;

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
          for (Feature f : related.mFeatures) if (key != null && key.equals(f.getAttributes().get(info.getKeyField()))) found.add(f);
        }
        results.add(new RelatedFeatureQueryResult(feature, related, info, found));
      }
    }
    return results;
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
    return ListenableTask.done(new ArrayList<>(feature.localAttachments()));
  }
}
