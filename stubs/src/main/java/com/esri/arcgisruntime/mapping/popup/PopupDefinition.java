// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.mapping.popup;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A popup definition read from a layer's popup JSON. */
public class PopupDefinition {
  private final JSONObject mJson;
  private final List<PopupField> mFields = new ArrayList<>();
  private final List<PopupMedia> mMedia = new ArrayList<>();
  private String mTitle;

  public PopupDefinition() {
    this(new JSONObject());
  }

  public PopupDefinition(JSONObject json) {
    mJson = json;
    mTitle = json.isNull("title") ? null : json.optString("title", null);
    JSONArray fields = json.optJSONArray("fieldInfos");
    for (int i = 0; fields != null && i < fields.length(); i++) mFields.add(PopupField.fromJson(fields.optJSONObject(i)));
    JSONArray media = json.optJSONArray("mediaInfos");
    for (int i = 0; media != null && i < media.length(); i++) mMedia.add(new PopupMedia(media.optJSONObject(i)));
  }

  public static PopupDefinition fromJson(String json) {
    try {
      return new PopupDefinition(new JSONObject(json));
    } catch (org.json.JSONException e) {
      throw new IllegalArgumentException(e);
    }
  }

  public String getTitle() { return mTitle; }

  public void setTitle(String title) { mTitle = title; }

  public String getDescription() { return mJson.isNull("description") ? null : mJson.optString("description", null); }

  public List<PopupField> getFields() { return mFields; }

  public List<PopupMedia> getMedia() { return mMedia; }

  public boolean isShowAttachments() { return mJson.optBoolean("showAttachments"); }

  public boolean isShowEditSummary() { return mJson.optBoolean("showLastEditInfo", true); }

  public boolean isAllowEditGeometry() { return mJson.optBoolean("allowEditGeometry", true); }

  public String toJson() { return mJson.toString(); }
}
