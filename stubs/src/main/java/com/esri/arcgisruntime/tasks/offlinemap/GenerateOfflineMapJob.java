// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.mapping.MobileMapPackage;

import org.json.JSONArray;
import org.json.JSONObject;

public class GenerateOfflineMapJob extends Job {
  private final OfflineMapTask mTask;
  private final GenerateOfflineMapParameters mParameters;
  private final String mDownloadDirectory;
  private volatile GenerateOfflineMapResult mResult;

  GenerateOfflineMapJob(OfflineMapTask task, GenerateOfflineMapParameters parameters, String downloadDirectory) {
    mTask = task;
    mParameters = parameters;
    mDownloadDirectory = downloadDirectory;
  }

  public GenerateOfflineMapParameters getParameters() { return mParameters; }

  public String getDownloadDirectory() { return mDownloadDirectory; }

  public GenerateOfflineMapResult getResult() { return mResult; }

  @Override
  protected void execute() throws Exception {
    OfflineMapTask.load(mTask.getMap());
    setProgress(10);
    JSONObject item = OfflineMapTask.itemJson(mTask.getMap().getItem());
    OfflineMapItemInfo info = mParameters.getItemInfo();
    if (info != null) {
      item.put("title", info.getTitle()).put("snippet", info.getSnippet()).put("description", info.getDescription())
          .put("tags", new JSONArray(info.getTags()));
    }
    MobileMapPackage mmp = mTask.writePackage(mDownloadDirectory, item, mParameters.getAreaOfInterest(),
        info != null ? info.getThumbnailData() : null, mParameters.getMaxScale(), null, mParameters.getReturnLayerAttachmentOption());
    // Layer and table errors are always empty here, and the min scale, basemap and
    // continue-on-errors settings go unread; the runtime reports such errors and honors these
    // settings.
    mResult = new GenerateOfflineMapResult(mmp.getMaps().isEmpty() ? null : mmp.getMaps().get(0), mmp,
        OfflineMapTask.none(), OfflineMapTask.none());
  }
}
