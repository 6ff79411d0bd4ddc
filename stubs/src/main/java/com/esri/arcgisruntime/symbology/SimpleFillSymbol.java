// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.symbology;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleFillSymbol extends FillSymbol {
  public enum Style {
    BACKWARD_DIAGONAL("esriSFSBackwardDiagonal"), CROSS("esriSFSCross"), DIAGONAL_CROSS("esriSFSDiagonalCross"),
    FORWARD_DIAGONAL("esriSFSForwardDiagonal"), HORIZONTAL("esriSFSHorizontal"), NULL("esriSFSNull"),
    SOLID("esriSFSSolid"), VERTICAL("esriSFSVertical");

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

  public SimpleFillSymbol(Style style, int color, SimpleLineSymbol outline) {
    mStyle = style;
    mColor = color;
    mOutline = outline;
  }

  public Style getStyle() { return mStyle; }

  @Override
  JSONObject json() throws JSONException {
    JSONObject o = new JSONObject().put("type", "esriSFS").put("style", mStyle.mName).put("color", color(mColor));
    if (mOutline != null) o.put("outline", mOutline.json());
    return o;
  }
}
