// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.ListenableTask;
import com.esri.arcgisruntime.io.Rest;

import org.json.JSONObject;

import java.util.Calendar;
import java.util.Map;

public final class PortalGroup {
  private final Portal mPortal;
  private final JSONObject mJson;

  PortalGroup(Portal portal, JSONObject json) {
    mPortal = portal;
    mJson = json;
  }

  public Portal getPortal() { return mPortal; }

  public String getGroupId() { return PortalJson.str(mJson, "id"); }

  public String getTitle() { return PortalJson.str(mJson, "title"); }

  public String getOwner() { return PortalJson.str(mJson, "owner"); }

  public String getSnippet() { return PortalJson.str(mJson, "snippet"); }

  public String getGroupDescription() { return PortalJson.str(mJson, "description"); }

  public String getThumbnailFileName() { return PortalJson.str(mJson, "thumbnail"); }

  public Calendar getCreated() { return PortalJson.date(mJson, "created"); }

  public Calendar getModified() { return PortalJson.date(mJson, "modified"); }

  public boolean isViewOnly() { return mJson.optBoolean("isViewOnly"); }

  /**
   * In this stub every key of the group JSON ends up in this map, the getters' keys included; the
   * runtime's unsupported JSON leaves out the properties the API reads.
   */
  public Map<String, Object> getUnsupportedJson() { return PortalJson.toMap(mJson); }

  public ListenableFuture<byte[]> fetchThumbnailAsync() {
    return ListenableTask.run(() -> getThumbnailFileName() == null ? null : Rest.getBytes(mPortal.getSharingUrl()
        + "/community/groups/" + getGroupId() + "/info/" + getThumbnailFileName(), null, mPortal.getCredential()));
  }
}
