// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.ListenableTask;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.io.Rest;
import com.esri.arcgisruntime.loadable.LoadableBase;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.portal.PortalQueryParameters;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A map area item of a portal and the package items related to it. */
public class PreplannedMapArea extends LoadableBase {
  private final PortalItem mPortalItem;

  public PreplannedMapArea(PortalItem portalItem) {
    mPortalItem = portalItem;
  }

  @Override
  protected void onLoad() throws Exception {
    loadAndWait(mPortalItem);
  }

  public PortalItem getPortalItem() { return mPortalItem; }

  public Geometry getAreaOfInterest() { return mPortalItem.getExtent(); }

  public PreplannedUpdateCapabilities getUpdateCapabilities() {
    List<String> keywords = mPortalItem.getTypeKeywords();
    // Sync with feature services is always reported as supported here, whatever the area's
    // packages are; the runtime reports it for each area.
    return new PreplannedUpdateCapabilities(keywords.contains("ScheduledUpdates"), true);
  }

  public ListenableFuture<List<PortalItem>> getContentItemsAsync() {
    return ListenableTask.run(() -> {
      StringBuilder ids = new StringBuilder();
      for (JSONObject item : contentItems()) ids.append(ids.length() > 0 ? " OR " : "").append("id:").append(item.optString("id"));
      if (ids.length() == 0) return new ArrayList<>();
      PortalQueryParameters q = new PortalQueryParameters(ids.toString(), 100);
      return mPortalItem.getPortal().findItemsAsync(q).get().getResults();
    });
  }

  /** The package items the area is made of, as item JSON. */
  List<JSONObject> contentItems() throws Exception {
    Portal portal = mPortalItem.getPortal();
    JSONObject o = Rest.getJson(portal.getSharingUrl() + "/content/items/" + mPortalItem.getItemId() + "/relatedItems",
        Rest.params("relationshipType", "Area2Package", "direction", "forward", "f", "json"), portal.getCredential());
    List<JSONObject> items = new ArrayList<>();
    JSONArray related = o.optJSONArray("relatedItems");
    for (int i = 0; related != null && i < related.length(); i++) items.add(related.getJSONObject(i));
    return items;
  }
}
