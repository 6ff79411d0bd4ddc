// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.tasks.geodatabase;

public class SyncGeodatabaseParameters {
  public enum SyncDirection { NONE, DOWNLOAD, UPLOAD, BIDIRECTIONAL }

  private SyncDirection mSyncDirection = SyncDirection.BIDIRECTIONAL;

  public SyncDirection getSyncDirection() { return mSyncDirection; }

  public void setSyncDirection(SyncDirection syncDirection) { mSyncDirection = syncDirection; }
}
