// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.portal;

public final class PortalItemContentParameters {
  private final String mText;

  private PortalItemContentParameters(String text) {
    mText = text;
  }

  public static PortalItemContentParameters createJsonContent(String json) { return new PortalItemContentParameters(json); }

  String getText() { return mText; }
}
