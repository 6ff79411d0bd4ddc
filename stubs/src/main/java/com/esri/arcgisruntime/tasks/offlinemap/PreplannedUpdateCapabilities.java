// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.tasks.offlinemap;

public final class PreplannedUpdateCapabilities {
  private final boolean mScheduledUpdatesForFeatures, mSyncWithFeatureServices;

  PreplannedUpdateCapabilities(boolean scheduledUpdatesForFeatures, boolean syncWithFeatureServices) {
    mScheduledUpdatesForFeatures = scheduledUpdatesForFeatures;
    mSyncWithFeatureServices = syncWithFeatureServices;
  }

  public boolean isSupportsScheduledUpdatesForFeatures() { return mScheduledUpdatesForFeatures; }

  public boolean isSupportsSyncWithFeatureServices() { return mSyncWithFeatureServices; }
}
