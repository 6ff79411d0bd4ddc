// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.arcgisservices.RelationshipInfo;

import org.json.JSONObject;

/** A table of a geodatabase; its local edits are applied to the feature service layer it was replicated from. */
public class GeodatabaseFeatureTable extends ArcGISFeatureTable {
  private final Geodatabase mGeodatabase;
  private final long mServiceLayerId;

  GeodatabaseFeatureTable(Geodatabase geodatabase, long serviceLayerId, JSONObject layerJson) {
    mGeodatabase = geodatabase;
    mServiceLayerId = serviceLayerId;
    setLayerJson(layerJson);
  }

  public Geodatabase getGeodatabase() { return mGeodatabase; }

  public long getServiceLayerId() { return mServiceLayerId; }

  @Override
  protected ArcGISFeatureTable createRelatedTable(RelationshipInfo info) {
    return mGeodatabase.getGeodatabaseFeatureTableByServiceLayerId(info.getRelatedTableId());
  }

  @Override
  String serviceLayerUrl() {
    return mGeodatabase.getServiceUrl() == null ? null : mGeodatabase.getServiceUrl() + "/" + mServiceLayerId;
  }
}
