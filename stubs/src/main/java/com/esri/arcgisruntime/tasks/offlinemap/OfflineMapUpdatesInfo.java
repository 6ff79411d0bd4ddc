// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.tasks.offlinemap;

public final class OfflineMapUpdatesInfo {
  private final OfflineUpdateAvailability mDownloadAvailability, mUploadAvailability;

  OfflineMapUpdatesInfo(OfflineUpdateAvailability downloadAvailability, OfflineUpdateAvailability uploadAvailability) {
    mDownloadAvailability = downloadAvailability;
    mUploadAvailability = uploadAvailability;
  }

  public OfflineUpdateAvailability getDownloadAvailability() { return mDownloadAvailability; }

  public OfflineUpdateAvailability getUploadAvailability() { return mUploadAvailability; }

  /**
   * Always 0 here, where the runtime reports the size in bytes of scheduled updates still to
   * download.
   */
  public long getScheduledUpdatesDownloadSize() { return 0; }

  public boolean isMobileMapPackageReopenRequired() { return false; }
}
