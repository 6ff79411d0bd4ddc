// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.ListenableTask;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.ArcGISMap;

public class OfflineMapSyncTask {
  private final ArcGISMap mMap;

  public OfflineMapSyncTask(ArcGISMap map) {
    mMap = map;
  }

  public ArcGISMap getMap() { return mMap; }

  public ListenableFuture<OfflineMapSyncParameters> createDefaultOfflineMapSyncParametersAsync() {
    return ListenableTask.done(new OfflineMapSyncParameters());
  }

  public OfflineMapSyncJob syncOfflineMap(OfflineMapSyncParameters parameters) {
    return new OfflineMapSyncJob(mMap, parameters);
  }

  public ListenableFuture<OfflineMapUpdatesInfo> checkForUpdatesAsync() {
    return ListenableTask.run(() -> {
      OfflineMapTask.load(mMap);
      boolean edits = false;
      for (Layer l : mMap.getOperationalLayers()) {
        if (l instanceof FeatureLayer && ((FeatureLayer) l).getFeatureTable().hasLocalEdits()) edits = true;
      }
      for (FeatureTable t : mMap.getTables()) if (t.hasLocalEdits()) edits = true;
      // Download availability is fixed at NONE here, unlike the runtime, which asks the services
      // for updates to download.
      return new OfflineMapUpdatesInfo(OfflineUpdateAvailability.NONE,
          edits ? OfflineUpdateAvailability.AVAILABLE : OfflineUpdateAvailability.NONE);
    });
  }
}
