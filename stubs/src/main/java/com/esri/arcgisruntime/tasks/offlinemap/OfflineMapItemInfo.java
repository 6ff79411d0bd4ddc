// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.tasks.offlinemap;

import java.util.ArrayList;
import java.util.List;

public class OfflineMapItemInfo {
  private String mTitle = "", mSnippet = "", mDescription = "", mAccessInformation = "", mTermsOfUse = "";
  private byte[] mThumbnailData;
  private final List<String> mTags = new ArrayList<>();

  public String getTitle() { return mTitle; }

  public void setTitle(String title) { mTitle = title; }

  public String getSnippet() { return mSnippet; }

  public void setSnippet(String snippet) { mSnippet = snippet; }

  public String getDescription() { return mDescription; }

  public void setDescription(String description) { mDescription = description; }

  public String getAccessInformation() { return mAccessInformation; }

  public void setAccessInformation(String accessInformation) { mAccessInformation = accessInformation; }

  public String getTermsOfUse() { return mTermsOfUse; }

  public void setTermsOfUse(String termsOfUse) { mTermsOfUse = termsOfUse; }

  public byte[] getThumbnailData() { return mThumbnailData; }

  public void setThumbnailData(byte[] thumbnailData) { mThumbnailData = thumbnailData; }

  public List<String> getTags() { return mTags; }
}
