// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.mapping.MobileMapPackage;
import com.esri.arcgisruntime.portal.PortalItem;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
    List<JSONObject> items = area.contentItems();
    if (items.isEmpty()) throw new ArcGISRuntimeException(22, "The map area has no packages to download", null);
    Map<String, String> tilePackages = new HashMap<>();
    for (JSONObject item : items) {
      String id = item.optString("id"), type = item.optString("type");
      String name = id + (type.equals("Tile Package") ? ".tpkx" : type.equals("Vector Tile Package") ? ".vtpk" : "");
      byte[] bytes = new PortalItem(area.getPortalItem().getPortal(), id).fetchDataAsync().get();
      if (!data.isDirectory() && !data.mkdirs()) throw new IOException("Cannot create " + data);
      try (FileOutputStream out = new FileOutputStream(new File(data, name))) {
        out.write(bytes);
      }
      if (!name.equals(id)) tilePackages.put(item.optString("url"), "data/" + name);
    }
    setProgress(50);
    // The basemap, continue-on-errors and update mode settings of the parameters go unread here,
    // while the runtime honors them.
    MobileMapPackage mmp = mTask.writePackage(mDownloadDirectory, OfflineMapTask.itemJson(area.getPortalItem()),
        area.getAreaOfInterest(), null, 0, tilePackages, GenerateOfflineMapParameters.ReturnLayerAttachmentOption.ALL_LAYERS);
    // Layer and table errors are always empty maps in this stub, unlike the runtime, which reports
    // failures per layer and table.
    mResult = new DownloadPreplannedOfflineMapResult(mmp.getMaps().isEmpty() ? null : mmp.getMaps().get(0), mmp,
        OfflineMapTask.none(), OfflineMapTask.none());
  }
}
