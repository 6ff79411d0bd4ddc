// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.arcgisservices;

import org.json.JSONObject;

public final class RelationshipInfo extends ServiceJson {
  public RelationshipInfo(JSONObject json) {
    super(json);
  }

  public long getId() { return mJson.optLong("id"); }

  public String getName() { return str("name"); }

  public long getRelatedTableId() { return mJson.optLong("relatedTableId"); }

  public String getKeyField() { return str("keyField"); }

  /**
   * Raw JSON text in this stub; the runtime returns a RelationshipCardinality enum.
   */
  public String getCardinality() { return str("cardinality"); }

  public boolean isComposite() { return mJson.optBoolean("composite"); }

  public RelationshipRole getRole() {
    String role = mJson.optString("role");
    return role.endsWith("Destination") ? RelationshipRole.DESTINATION
        : role.endsWith("Origin") ? RelationshipRole.ORIGIN : RelationshipRole.UNKNOWN;
  }
}
