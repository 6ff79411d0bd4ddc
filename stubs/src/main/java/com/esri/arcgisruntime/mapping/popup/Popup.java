// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.mapping.popup;

import com.esri.arcgisruntime.data.ArcGISFeatureTable;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.mapping.GeoElement;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Popup {
  private static final Pattern FIELD = Pattern.compile("\\{([^}]+)\\}");

  private final GeoElement mGeoElement;
  private final PopupDefinition mPopupDefinition;

  public Popup(GeoElement geoElement) {
    this(geoElement, null);
  }

  public Popup(GeoElement geoElement, PopupDefinition popupDefinition) {
    mGeoElement = geoElement;
    mPopupDefinition = popupDefinition;
  }

  public GeoElement getGeoElement() { return mGeoElement; }

  public PopupDefinition getPopupDefinition() { return mPopupDefinition; }

  /** The definition's title with its fields filled in; without one, the value of the feature table's display field. */
  public String getTitle() {
    if (mPopupDefinition != null && mPopupDefinition.getTitle() != null) return substitute(mPopupDefinition.getTitle());
    if (mGeoElement instanceof Feature && ((Feature) mGeoElement).getFeatureTable() instanceof ArcGISFeatureTable) {
      String field = ((ArcGISFeatureTable) ((Feature) mGeoElement).getFeatureTable()).getDisplayFieldName();
      Object v = field == null ? null : mGeoElement.getAttributes().get(field);
      if (v != null) return String.valueOf(v);
    }
    return "";
  }

  String substitute(String template) {
    Map<String, Object> attributes = mGeoElement.getAttributes();
    Matcher m = FIELD.matcher(template);
    StringBuffer sb = new StringBuffer();
    while (m.find()) {
      Object v = attributes.get(m.group(1));
      m.appendReplacement(sb, Matcher.quoteReplacement(v == null ? "" : String.valueOf(v)));
    }
    m.appendTail(sb);
    return sb.toString();
  }
}
