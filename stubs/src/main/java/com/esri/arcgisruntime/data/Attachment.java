// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.ListenableTask;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public final class Attachment {
  private final long mId;
  private final String mName, mContentType;
  private final long mSize;
  private final ArcGISFeatureTable mFeatureTable;
  private final Callable<InputStream> mData;

  /** Data held on the device (fetched) is read without the network. */
  Attachment(ArcGISFeatureTable table, long id, String name, String contentType, long size, Callable<InputStream> data, boolean fetched) {
    mFeatureTable = table;
    mFetched = fetched;
    mId = id;
    mName = name;
    mContentType = contentType;
    mSize = size;
    mData = data;
  }

  public long getId() { return mId; }

  public String getName() { return mName; }

  public String getContentType() { return mContentType; }

  public long getSize() { return mSize; }

  public ArcGISFeatureTable getFeatureTable() { return mFeatureTable; }

  public Map<String, Object> getAttributes() {
    Map<String, Object> m = new HashMap<>();
    m.put("ATTACHMENTID", mId);
    m.put("NAME", mName);
    m.put("CONTENTTYPE", mContentType);
    m.put("DATA_SIZE", mSize);
    return m;
  }

  private volatile boolean mFetched;

  public boolean hasFetchedData() { return mFetched; }

  public ListenableFuture<InputStream> fetchDataAsync() {
    return ListenableTask.run(() -> {
      InputStream data = mData.call();
      mFetched = true;
      return data;
    });
  }
}
