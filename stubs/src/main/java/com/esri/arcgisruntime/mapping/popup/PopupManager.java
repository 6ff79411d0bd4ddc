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
}
