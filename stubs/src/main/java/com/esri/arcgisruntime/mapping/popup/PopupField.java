// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.mapping.popup;

import org.json.JSONObject;

public final class PopupField {
  private final String mFieldName;
  private String mLabel;
  private final boolean mVisible;
  private final int mDecimalPlaces;
  private final boolean mUseThousandsSeparator;

  public PopupField(String fieldName, String label, boolean visible) {
    this(fieldName, label, visible, -1, false);
  }

  private PopupField(String fieldName, String label, boolean visible, int decimals, boolean separator) {
    mFieldName = fieldName;
    mLabel = label;
    mVisible = visible;
    mDecimalPlaces = decimals;
    mUseThousandsSeparator = separator;
  }

  static PopupField fromJson(JSONObject o) {
    JSONObject format = o.optJSONObject("format");
    return new PopupField(o.optString("fieldName"), o.isNull("label") ? null : o.optString("label", null), o.optBoolean("visible", true),
        format != null ? format.optInt("places", -1) : -1, format != null && format.optBoolean("digitSeparator"));
  }

  public String getFieldName() { return mFieldName; }

  public String getLabel() { return mLabel; }

  public void setLabel(String label) { mLabel = label; }

  public boolean isVisible() { return mVisible; }

  int getDecimalPlaces() { return mDecimalPlaces; }

  boolean isUseThousandsSeparator() { return mUseThousandsSeparator; }
}
