// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.tasks.geodatabase.SyncGeodatabaseParameters;

public class OfflineMapSyncParameters {
  private SyncGeodatabaseParameters.SyncDirection mSyncDirection = SyncGeodatabaseParameters.SyncDirection.BIDIRECTIONAL;
  private boolean mRollbackOnFailure;

  public SyncGeodatabaseParameters.SyncDirection getSyncDirection() { return mSyncDirection; }

  public void setSyncDirection(SyncGeodatabaseParameters.SyncDirection syncDirection) { mSyncDirection = syncDirection; }

  public boolean isRollbackOnFailure() { return mRollbackOnFailure; }

  public void setRollbackOnFailure(boolean rollbackOnFailure) { mRollbackOnFailure = rollbackOnFailure; }
}
