// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.ListenableTask;
import com.esri.arcgisruntime.io.Rest;
import com.esri.arcgisruntime.mapping.Item;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PortalItem extends Item {
  /**
   * This enum lists only a few item types, so getType gives UNKNOWN for any type name not listed
   * here, unlike the SDK, whose enum covers many more portal item types.
   */
  public enum Type {
    WEBMAP("Web Map"), MOBILE_MAP_PACKAGE("Mobile Map Package"), MAP_AREA("Map Area"), FEATURE_COLLECTION("Feature Collection"),
    FEATURE_SERVICE("Feature Service"), MAP_SERVICE("Map Service"), VECTOR_TILE_SERVICE("Vector Tile Service"),
    VECTOR_TILE_PACKAGE("Vector Tile Package"), TILE_PACKAGE("Tile Package"), IMAGE_SERVICE("Image Service"),
    WEB_MAPPING_APPLICATION("Web Mapping Application"), UNKNOWN("");

    final String mName;

    Type(String name) {
      mName = name;
    }
  }

  private final Portal mPortal;
  private final List<String> mTypeKeywords = new ArrayList<>();

  public PortalItem(Portal portal, String itemId) {
    super(null);
    mPortal = portal;
    put("id", itemId);
  }

  public PortalItem(Portal portal, Type type, String title, String description, String snippet, List<String> tags) {
    super(null);
    mPortal = portal;
    put("type", typeName(type));
    put("title", title);
    put("description", description);
    put("snippet", snippet);
    if (tags != null) put("tags", new JSONArray(tags));
  }

  PortalItem(Portal portal, JSONObject json) {
    super(json);
    mPortal = portal;
    mTypeKeywords.addAll(strings("typeKeywords"));
    loadAsync();
  }

  static String typeName(Type type) { return type.mName; }

  @Override
  protected void onLoad() throws Exception {
    if (mJson.has("owner")) return;
    mJson = Rest.getJson(itemUrl(), Rest.params("f", "json"), mPortal.getCredential());
    mTypeKeywords.clear();
    mTypeKeywords.addAll(strings("typeKeywords"));
  }

  private String itemUrl() { return mPortal.getSharingUrl() + "/content/items/" + getItemId(); }

  void setItemId(String id) { put("id", id); }

  public Portal getPortal() { return mPortal; }

  public Type getType() {
    String t = str("type");
    for (Type type : Type.values()) if (type.mName.equalsIgnoreCase(t)) return type;
    return Type.UNKNOWN;
  }

  public String getTypeName() { return str("type"); }

  public String getOwner() { return str("owner"); }

  public String getAccess() { return str("access"); }

  public String getUrl() { return str("url"); }

  public long getSize() { return mJson.optLong("size"); }

  public List<String> getTypeKeywords() { return mTypeKeywords; }

  public Map<String, Object> getUnsupportedJson() { return PortalJson.toMap(mJson); }

  public Map<String, Object> getUnknownJson() { return PortalJson.toMap(mJson); }

  public ListenableFuture<byte[]> fetchThumbnailAsync() {
    return ListenableTask.run(() -> getThumbnailFileName() == null ? null
        : Rest.getBytes(itemUrl() + "/info/" + getThumbnailFileName(), null, mPortal.getCredential()));
  }

  /**
   * Here the future yields the whole item data as a byte array, unlike the SDK, whose
   * fetchDataAsync yields an InputStream.
   */
  public ListenableFuture<byte[]> fetchDataAsync() {
    return ListenableTask.run(() -> Rest.getBytes(itemUrl() + "/data", null, mPortal.getCredential()));
  }

  public ListenableFuture<Void> shareWithAsync(boolean everyone, boolean organization) {
    return ListenableTask.run(() -> {
      Rest.postJson(shareUrl(), Rest.params("everyone", String.valueOf(everyone), "org", String.valueOf(organization), "f", "json"),
          mPortal.getCredential());
      return null;
    });
  }

  public ListenableFuture<List<PortalGroup>> shareWithGroupsAsync(List<PortalGroup> groups) {
    return ListenableTask.run(() -> {
      StringBuilder ids = new StringBuilder();
      for (PortalGroup g : groups) ids.append(ids.length() > 0 ? "," : "").append(g.getGroupId());
      JSONObject o = Rest.postJson(shareUrl(), Rest.params("groups", ids.toString(), "f", "json"), mPortal.getCredential());
      List<String> notShared = PortalJson.strings(o.optJSONArray("notSharedWith"));
      List<PortalGroup> failed = new ArrayList<>();
      for (PortalGroup g : groups) if (notShared.contains(g.getGroupId())) failed.add(g);
      return failed;
    });
  }

  private String shareUrl() {
    String owner = getOwner();
    return owner != null ? mPortal.getSharingUrl() + "/content/users/" + owner + "/items/" + getItemId() + "/share"
        : itemUrl() + "/share";
  }

  Map<String, String> toAddParams() throws Exception {
    Map<String, String> p = new LinkedHashMap<>();
    for (String key : Arrays.asList("title", "type", "description", "snippet")) if (str(key) != null) p.put(key, str(key));
    p.put("tags", String.join(",", getTags()));
    p.put("typeKeywords", String.join(",", mTypeKeywords));
    JSONArray e = mJson.optJSONArray("extent");
    if (e != null) {
      p.put("extent", e.getJSONArray(0).getDouble(0) + "," + e.getJSONArray(0).getDouble(1) + ","
          + e.getJSONArray(1).getDouble(0) + "," + e.getJSONArray(1).getDouble(1));
    }
    return p;
  }

  public void saveToFile(String directory, String fileName) throws IOException {
    try (FileOutputStream out = new FileOutputStream(new File(directory, fileName))) {
      out.write(toJson().getBytes(StandardCharsets.UTF_8));
    }
  }
}
