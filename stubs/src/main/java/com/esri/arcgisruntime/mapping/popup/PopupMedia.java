// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.mapping.popup;

import org.json.JSONObject;

public final class PopupMedia {
  public enum Type { IMAGE, BAR_CHART, COLUMN_CHART, LINE_CHART, PIE_CHART, UNKNOWN }

  private final JSONObject mJson;

  PopupMedia(JSONObject json) {
    mJson = json;
  }

  public Type getType() {
    switch (mJson.optString("type")) {
      case "image": return Type.IMAGE;
      case "barchart": return Type.BAR_CHART;
      case "columnchart": return Type.COLUMN_CHART;
      case "linechart": return Type.LINE_CHART;
      case "piechart": return Type.PIE_CHART;
      default: return Type.UNKNOWN;
    }
  }

  public String getTitle() { return mJson.optString("title"); }

  public String getCaption() { return mJson.optString("caption"); }

  JSONObject json() { return mJson; }
}
