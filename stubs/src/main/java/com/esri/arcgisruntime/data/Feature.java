// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.mapping.GeoElement;

import java.util.HashMap;
import java.util.Map;

public abstract class Feature implements GeoElement {
  protected final Map<String, Object> mAttributes;
  protected Geometry mGeometry;
  protected final FeatureTable mFeatureTable;

  protected Feature(FeatureTable table, Map<String, Object> attributes, Geometry geometry) {
    mFeatureTable = table;
    mAttributes = attributes != null ? new HashMap<>(attributes) : new HashMap<>();
    mGeometry = geometry;
  }

  @Override
  public Map<String, Object> getAttributes() { return mAttributes; }

  @Override
  public Geometry getGeometry() { return mGeometry; }

  public void setGeometry(Geometry geometry) { mGeometry = geometry; }

  public FeatureTable getFeatureTable() { return mFeatureTable; }

  public void refresh() {
    if (mFeatureTable != null) mFeatureTable.refresh(this);
  }
}
