// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.mapping.MobileMapPackage;

public class DownloadPreplannedOfflineMapJob extends Job {
  private final OfflineMapTask mTask;
  private final DownloadPreplannedOfflineMapParameters mParameters;
  private final String mDownloadDirectory;
  private volatile DownloadPreplannedOfflineMapResult mResult;

  DownloadPreplannedOfflineMapJob(OfflineMapTask task, DownloadPreplannedOfflineMapParameters parameters, String downloadDirectory) {
    mTask = task;
    mParameters = parameters;
    mDownloadDirectory = downloadDirectory;
  }

  public DownloadPreplannedOfflineMapParameters getParameters() { return mParameters; }

  public String getDownloadDirectory() { return mDownloadDirectory; }

  public DownloadPreplannedOfflineMapResult getResult() { return mResult; }

  @Override
  protected void execute() throws Exception {
    PreplannedMapArea area = mParameters.getPreplannedMapArea();
    OfflineMapTask.load(area);
    setProgress(10);
    MobileMapPackage mmp = mTask.writePackage(mDownloadDirectory, OfflineMapTask.itemJson(area.getPortalItem()),
        area.getAreaOfInterest(), null);
    mResult = new DownloadPreplannedOfflineMapResult(mmp.getMaps().isEmpty() ? null : mmp.getMaps().get(0), mmp,
        OfflineMapTask.none(), OfflineMapTask.none());
  }
}
