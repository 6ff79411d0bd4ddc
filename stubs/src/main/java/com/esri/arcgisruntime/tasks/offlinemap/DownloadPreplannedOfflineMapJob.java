// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.mapping.MobileMapPackage;
import com.esri.arcgisruntime.portal.PortalItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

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
    File data = new File(mDownloadDirectory, "data");
    List<String> ids = area.contentItemIds();
    if (ids.isEmpty()) throw new ArcGISRuntimeException(22, "The map area has no packages to download", null);
    for (String id : ids) {
      byte[] bytes = new PortalItem(area.getPortalItem().getPortal(), id).fetchDataAsync().get();
      if (!data.isDirectory() && !data.mkdirs()) throw new IOException("Cannot create " + data);
      try (FileOutputStream out = new FileOutputStream(new File(data, id))) {
        out.write(bytes);
      }
    }
    setProgress(50);
    MobileMapPackage mmp = mTask.writePackage(mDownloadDirectory, OfflineMapTask.itemJson(area.getPortalItem()),
        area.getAreaOfInterest(), null, 0);
    mResult = new DownloadPreplannedOfflineMapResult(mmp.getMaps().isEmpty() ? null : mmp.getMaps().get(0), mmp,
        OfflineMapTask.none(), OfflineMapTask.none());
  }
}
