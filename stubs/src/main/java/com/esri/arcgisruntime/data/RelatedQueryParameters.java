// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.arcgisservices.RelationshipInfo;

public class RelatedQueryParameters {
  private final RelationshipInfo mRelationshipInfo;

  public RelatedQueryParameters(RelationshipInfo relationshipInfo) {
    mRelationshipInfo = relationshipInfo;
  }

  public RelationshipInfo getRelationshipInfo() { return mRelationshipInfo; }
}
