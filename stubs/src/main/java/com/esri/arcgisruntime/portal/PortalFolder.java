// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.portal;

import org.json.JSONObject;

import java.util.Calendar;

public final class PortalFolder {
  private final JSONObject mJson;

  PortalFolder(JSONObject json) {
    mJson = json;
  }

  public String getFolderId() { return PortalJson.str(mJson, "id"); }

  public String getTitle() { return PortalJson.str(mJson, "title"); }

  public Calendar getCreated() { return PortalJson.date(mJson, "created"); }
}
