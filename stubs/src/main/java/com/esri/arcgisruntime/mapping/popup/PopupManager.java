// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.mapping.popup;

import android.content.Context;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PopupManager {
  private final Context mContext;
  private final Popup mPopup;

  public PopupManager(Context context, Popup popup) {
    mContext = context;
    mPopup = popup;
  }

  public Popup getPopup() { return mPopup; }

  private PopupDefinition definition() { return mPopup.getPopupDefinition(); }

  public String getTitle() { return mPopup.getTitle(); }

  public List<PopupField> getDisplayedFields() {
    List<PopupField> fields = new ArrayList<>();
    if (definition() != null) {
      for (PopupField f : definition().getFields()) if (f.isVisible()) fields.add(f);
    } else {
      for (String name : mPopup.getGeoElement().getAttributes().keySet()) fields.add(new PopupField(name, name, true));
    }
    return fields;
  }

  public String getFieldLabel(PopupField field) {
    return field.getLabel() != null && !field.getLabel().isEmpty() ? field.getLabel() : field.getFieldName();
  }

  public String getFormattedValue(PopupField field) {
    Object v = mPopup.getGeoElement().getAttributes().get(field.getFieldName());
    if (v == null) return "";
    if (v instanceof Calendar) v = ((Calendar) v).getTime();
    if (v instanceof Date) return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format((Date) v);
    if (v instanceof Number) {
      NumberFormat nf = NumberFormat.getNumberInstance();
      nf.setGroupingUsed(field.isUseThousandsSeparator());
      if (field.getDecimalPlaces() >= 0) {
        nf.setMinimumFractionDigits(field.getDecimalPlaces());
        nf.setMaximumFractionDigits(field.getDecimalPlaces());
      } else if (v instanceof Double || v instanceof Float) {
        nf.setMaximumFractionDigits(6);
      }
      return nf.format(v);
    }
    return String.valueOf(v);
  }

  public boolean getShouldShowCustomDescription() {
    return definition() != null && definition().getDescription() != null && !definition().getDescription().isEmpty();
  }

  public String getCustomHtmlDescription() {
    return getShouldShowCustomDescription() ? mPopup.substitute(definition().getDescription()) : null;
  }

  public boolean isShowEditSummary() { return definition() != null && definition().isShowEditSummary(); }

  public boolean isShowMedia() { return definition() != null && !definition().getMedia().isEmpty(); }

  public boolean isShowAttachments() { return definition() != null && definition().isShowAttachments(); }

  public String getMediaTitle(PopupMedia media) { return mPopup.substitute(media.getTitle()); }

  public String getMediaCaption(PopupMedia media) { return mPopup.substitute(media.getCaption()); }

  public String getMediaSourceUrl(PopupMedia media) { return mediaValue(media, "sourceURL"); }

  public String getMediaLinkUrl(PopupMedia media) { return mediaValue(media, "linkURL"); }

  private String mediaValue(PopupMedia media, String key) {
    org.json.JSONObject value = media.json().optJSONObject("value");
    return value == null || value.isNull(key) ? null : mPopup.substitute(value.optString(key));
  }

  /** The numeric values of the chart's fields by field label, divided by the normalize field's value if any. */
  public java.util.Map<String, Double> getMediaChartValues(PopupMedia media) {
    java.util.Map<String, Double> values = new java.util.LinkedHashMap<>();
    org.json.JSONObject value = media.json().optJSONObject("value");
    org.json.JSONArray fields = value == null ? null : value.optJSONArray("fields");
    java.util.Map<String, Object> attributes = mPopup.getGeoElement().getAttributes();
    Object normalize = value == null ? null : attributes.get(value.optString("normalizeField"));
    for (int i = 0; fields != null && i < fields.length(); i++) {
      String name = fields.optString(i);
      Object v = attributes.get(name);
      if (!(v instanceof Number)) continue;
      double d = ((Number) v).doubleValue();
      if (normalize instanceof Number && ((Number) normalize).doubleValue() != 0) d /= ((Number) normalize).doubleValue();
      String label = name;
      if (definition() != null) for (PopupField f : definition().getFields()) if (name.equals(f.getFieldName())) label = getFieldLabel(f);
      values.put(label, d);
    }
    return values;
  }
}
