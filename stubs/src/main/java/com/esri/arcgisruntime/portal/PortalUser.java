// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.ListenableTask;
import com.esri.arcgisruntime.io.Rest;
import com.esri.arcgisruntime.loadable.LoadableBase;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PortalUser extends LoadableBase {
  private final Portal mPortal;
  private final String mUsername;
  private volatile JSONObject mJson;

  PortalUser(Portal portal, JSONObject json) {
    mPortal = portal;
    mJson = json;
    mUsername = json.optString("username");
    loadAsync();
  }

  public PortalUser(Portal portal, String username) {
    mPortal = portal;
    mUsername = username;
    mJson = new JSONObject();
  }

  @Override
  protected void onLoad() throws Exception {
    if (mJson.has("username")) return;
    mJson = Rest.getJson(mPortal.getSharingUrl() + "/community/users/" + mUsername, Rest.params("f", "json"), mPortal.getCredential());
  }

  public Portal getPortal() { return mPortal; }

  public String getUsername() { return mUsername; }

  public String getFullName() { return PortalJson.str(mJson, "fullName"); }

  public String getEmail() { return PortalJson.str(mJson, "email"); }

  public String getFavoritesGroupId() { return PortalJson.str(mJson, "favGroupId"); }

  public String getOrganizationId() { return PortalJson.str(mJson, "orgId"); }

  public String getThumbnailFileName() { return PortalJson.str(mJson, "thumbnail"); }

  /**
   * In this stub the map holds every key of the user JSON, including those read by the getters;
   * the runtime's unknown JSON holds only keys the API does not recognize.
   */
  public Map<String, Object> getUnknownJson() { return PortalJson.toMap(mJson); }

  public List<PortalGroup> getGroups() {
    List<PortalGroup> groups = new ArrayList<>();
    JSONArray a = mJson.optJSONArray("groups");
    if (a != null) for (int i = 0; i < a.length(); i++) groups.add(new PortalGroup(mPortal, a.optJSONObject(i)));
    return groups;
  }

  public List<PortalPrivilege> getPrivileges() {
    List<PortalPrivilege> privileges = new ArrayList<>();
    for (String p : PortalJson.strings(mJson.optJSONArray("privileges"))) privileges.add(new PortalPrivilege(p));
    return privileges;
  }

  public ListenableFuture<byte[]> fetchThumbnailAsync() {
    return ListenableTask.run(() -> getThumbnailFileName() == null ? null : Rest.getBytes(mPortal.getSharingUrl()
        + "/community/users/" + mUsername + "/info/" + getThumbnailFileName(), null, mPortal.getCredential()));
  }

  public ListenableFuture<String> addPortalItemAsync(PortalItem item, PortalItemContentParameters content, String folderId) {
    return ListenableTask.run(() -> {
      Map<String, String> params = item.toAddParams();
      if (content != null) params.put("text", content.getText());
      params.put("f", "json");
      String url = mPortal.getSharingUrl() + "/content/users/" + mUsername + (folderId != null ? "/" + folderId : "") + "/addItem";
      String id = Rest.postJson(url, params, mPortal.getCredential()).getString("id");
      item.setItemId(id);
      return id;
    });
  }
}
