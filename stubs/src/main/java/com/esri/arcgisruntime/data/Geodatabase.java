// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.loadable.LoadableBase;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** A local geodatabase file; its sync registration (service URL and sync id) is given when it is created. */
public class Geodatabase extends LoadableBase {
  private final String mPath;
  private final List<GeodatabaseFeatureTable> mTables = new ArrayList<>();
  private String mServiceUrl;
  private UUID mSyncId;

  public Geodatabase(String path) {
    mPath = path;
  }

  Geodatabase(String path, String serviceUrl, UUID syncId) {
    this(path);
    mServiceUrl = serviceUrl;
    mSyncId = syncId;
  }

  @Override
  protected void onLoad() throws Exception {
    if (!new File(mPath).exists()) throw new FileNotFoundException(mPath);
  }

  public String getPath() { return mPath; }

  public String getServiceUrl() { return mServiceUrl; }

  public UUID getSyncId() { return mSyncId; }

  public List<GeodatabaseFeatureTable> getGeodatabaseFeatureTables() { return mTables; }

  public void close() {
  }
}
