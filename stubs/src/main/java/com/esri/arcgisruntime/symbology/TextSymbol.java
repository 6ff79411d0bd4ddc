// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.symbology;

import org.json.JSONException;
import org.json.JSONObject;

public class TextSymbol extends MarkerSymbol {
  public enum HorizontalAlignment { LEFT, CENTER, RIGHT, JUSTIFY }

  public enum VerticalAlignment { TOP, MIDDLE, BASELINE, BOTTOM }

  private final float mSize;
  private final String mText;
  private final int mColor;
  private final HorizontalAlignment mHorizontalAlignment;
  private final VerticalAlignment mVerticalAlignment;

  public TextSymbol(float size, String text, int color, HorizontalAlignment horizontal, VerticalAlignment vertical) {
    mSize = size;
    mText = text;
    mColor = color;
    mHorizontalAlignment = horizontal;
    mVerticalAlignment = vertical;
  }

  public String getText() { return mText; }

  public float getSize() { return mSize; }

  public int getColor() { return mColor; }

  @Override
  int swatchColor() { return mColor; }

  @Override
  JSONObject json() throws JSONException {
    String h = mHorizontalAlignment.name().toLowerCase(java.util.Locale.ROOT);
    String v = mVerticalAlignment.name().toLowerCase(java.util.Locale.ROOT);
    return new JSONObject().put("type", "esriTS").put("text", mText).put("color", color(mColor))
        .put("horizontalAlignment", h).put("verticalAlignment", v)
        .put("font", new JSONObject().put("size", mSize));
  }
}
