// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.data.FeatureType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class ArcGISFeatureLayerInfo extends ServiceJson {
  public ArcGISFeatureLayerInfo(JSONObject json) {
    super(json);
  }

  public String getName() { return str("name"); }

  public String getDisplayFieldName() { return str("displayField"); }

  public boolean hasZ() { return mJson.optBoolean("hasZ"); }

  public boolean hasM() { return mJson.optBoolean("hasM"); }

  public boolean isZDefaultsEnabled() { return mJson.optBoolean("enableZDefaults"); }

  public double getZDefault() { return mJson.optDouble("zDefault", 0); }

  public String getTypeIdField() { return str("typeIdField"); }

  public EditFieldsInfo getEditFieldsInfo() {
    JSONObject o = mJson.optJSONObject("editFieldsInfo");
    return o == null ? null : new EditFieldsInfo(o);
  }

  public List<RelationshipInfo> getRelationshipInfos() {
    List<RelationshipInfo> l = new ArrayList<>();
    JSONArray a = mJson.optJSONArray("relationships");
    if (a != null) for (int i = 0; i < a.length(); i++) l.add(new RelationshipInfo(a.optJSONObject(i)));
    return l;
  }

  public List<FeatureType> getFeatureTypes() {
    List<FeatureType> l = new ArrayList<>();
    JSONArray a = mJson.optJSONArray("types");
    if (a != null) for (int i = 0; i < a.length(); i++) l.add(new FeatureType(a.optJSONObject(i)));
    return l;
  }
}
