// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.symbology;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleLineSymbol extends LineSymbol {
  public enum Style {
    DASH("esriSLSDash"), DASH_DOT("esriSLSDashDot"), DASH_DOT_DOT("esriSLSDashDotDot"), DOT("esriSLSDot"),
    NULL("esriSLSNull"), SOLID("esriSLSSolid");

    final String mName;

    Style(String name) {
      mName = name;
    }

    static Style fromName(String name) {
      for (Style s : values()) if (s.mName.equals(name)) return s;
      return SOLID;
    }
  }

  private Style mStyle;

  public SimpleLineSymbol(Style style, int color, float width) {
    mStyle = style;
    mColor = color;
    mWidth = width;
  }

  public Style getStyle() { return mStyle; }

  public void setStyle(Style style) { mStyle = style; }

  @Override
  JSONObject json() throws JSONException {
    return new JSONObject().put("type", "esriSLS").put("style", mStyle.mName).put("color", color(mColor)).put("width", mWidth);
  }
}
