// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.portal;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PortalInfo {
  private final Portal mPortal;
  private final JSONObject mJson;

  PortalInfo(Portal portal, JSONObject json) {
    mPortal = portal;
    mJson = json;
  }

  public Portal getPortal() { return mPortal; }

  public String getOrganizationId() { return PortalJson.str(mJson, "id"); }

  public String getOrganizationName() { return PortalJson.str(mJson, "name"); }

  public String getPortalName() { return PortalJson.str(mJson, "portalName"); }

  public String getPortalHostname() { return PortalJson.str(mJson, "portalHostname"); }

  public String getCurrentVersion() { return PortalJson.str(mJson, "currentVersion"); }

  public boolean isPortal() { return mJson.optBoolean("isPortal"); }

  public Portal.Mode getPortalMode() {
    return "singletenant".equalsIgnoreCase(mJson.optString("portalMode")) ? Portal.Mode.SINGLE_TENANT : Portal.Mode.MULTI_TENANT;
  }

  public boolean useVectorBasemaps() { return mJson.optBoolean("useVectorBasemaps"); }

  public String getBasemapGalleryGroupQuery() { return PortalJson.str(mJson, "basemapGalleryGroupQuery"); }

  public String getVectorBasemapGalleryGroupQuery() { return PortalJson.str(mJson, "vectorBasemapGalleryGroupQuery"); }

  public String getHomePageFeaturedContentGroupQuery() { return PortalJson.str(mJson, "homePageFeaturedContent"); }

  public String getFeaturedItemsGroupQuery() { return PortalJson.str(mJson, "featuredItemsGroupQuery"); }

  public List<String> getFeaturedGroupsQueries() {
    List<String> queries = new ArrayList<>();
    JSONArray groups = mJson.optJSONArray("featuredGroups");
    if (groups != null) {
      for (int i = 0; i < groups.length(); i++) {
        JSONObject g = groups.optJSONObject(i);
        if (g != null) queries.add("title:\"" + g.optString("title") + "\" AND owner:" + g.optString("owner"));
      }
    }
    return queries;
  }

  /**
   * In this stub the map holds every key of the portal JSON, including the ones the getters above
   * read; in the runtime, unknown JSON keeps only the keys the API does not recognize.
   */
  public Map<String, Object> getUnknownJson() { return PortalJson.toMap(mJson); }

  /**
   * In this stub this is the same whole map that getUnknownJson gives; the runtime keeps
   * unsupported JSON separate from unknown JSON.
   */
  public Map<String, Object> getUnsupportedJson() { return getUnknownJson(); }
}
