// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.symbology;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleMarkerSymbol extends MarkerSymbol {
  public enum Style {
    CIRCLE("esriSMSCircle"), CROSS("esriSMSCross"), DIAMOND("esriSMSDiamond"), SQUARE("esriSMSSquare"),
    TRIANGLE("esriSMSTriangle"), X("esriSMSX");

    final String mName;

    Style(String name) {
      mName = name;
    }

    static Style fromName(String name) {
      for (Style s : values()) if (s.mName.equals(name)) return s;
      return CIRCLE;
    }
  }

  private Style mStyle;
  private int mColor;
  private float mSize;
  private SimpleLineSymbol mOutline;

  public SimpleMarkerSymbol(Style style, int color, float size) {
    mStyle = style;
    mColor = color;
    mSize = size;
  }

  public Style getStyle() { return mStyle; }

  public int getColor() { return mColor; }

  public void setColor(int color) { mColor = color; }

  public float getSize() { return mSize; }

  public void setSize(float size) { mSize = size; }

  public SimpleLineSymbol getOutline() { return mOutline; }

  public void setOutline(SimpleLineSymbol outline) { mOutline = outline; }

  @Override
  int swatchColor() { return mColor; }

  @Override
  float swatchSize() { return mSize; }

  @Override
  JSONObject json() throws JSONException {
    JSONObject o = new JSONObject().put("type", "esriSMS").put("style", mStyle.mName).put("color", color(mColor))
        .put("size", mSize).put("angle", getAngle()).put("xoffset", getOffsetX()).put("yoffset", getOffsetY());
    if (mOutline != null) o.put("outline", mOutline.json());
    return o;
  }
}
