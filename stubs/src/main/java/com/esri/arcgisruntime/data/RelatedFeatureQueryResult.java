// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.arcgisservices.RelationshipInfo;

import java.util.Iterator;
import java.util.List;

public final class RelatedFeatureQueryResult implements Iterable<Feature> {
  private final ArcGISFeature mFeature;
  private final ArcGISFeatureTable mRelatedTable;
  private final RelationshipInfo mRelationshipInfo;
  private final List<Feature> mFeatures;

  RelatedFeatureQueryResult(ArcGISFeature feature, ArcGISFeatureTable relatedTable, RelationshipInfo info, List<Feature> features) {
    mFeature = feature;
    mRelatedTable = relatedTable;
    mRelationshipInfo = info;
    mFeatures = features;
  }

  public ArcGISFeature getFeature() { return mFeature; }

  public ArcGISFeatureTable getRelatedTable() { return mRelatedTable; }

  public RelationshipInfo getRelationshipInfo() { return mRelationshipInfo; }

  @Override
  public Iterator<Feature> iterator() { return mFeatures.iterator(); }
}
