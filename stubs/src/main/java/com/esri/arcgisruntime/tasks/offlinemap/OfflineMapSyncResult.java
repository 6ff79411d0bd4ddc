// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.layers.Layer;

import java.util.Map;

public final class OfflineMapSyncResult {
  private final ArcGISRuntimeException mError;
  private final Map<Layer, OfflineMapSyncLayerResult> mLayerResults;
  private final Map<FeatureTable, OfflineMapSyncLayerResult> mTableResults;

  OfflineMapSyncResult(ArcGISRuntimeException error, Map<Layer, OfflineMapSyncLayerResult> layerResults,
      Map<FeatureTable, OfflineMapSyncLayerResult> tableResults) {
    mError = error;
    mLayerResults = layerResults;
    mTableResults = tableResults;
  }

  public ArcGISRuntimeException getError() { return mError; }

  public Map<Layer, OfflineMapSyncLayerResult> getLayerResults() { return mLayerResults; }

  public Map<FeatureTable, OfflineMapSyncLayerResult> getTableResults() { return mTableResults; }

  public boolean hasErrors() {
    if (mError != null) return true;
    for (OfflineMapSyncLayerResult r : mLayerResults.values()) if (r.hasErrors()) return true;
    for (OfflineMapSyncLayerResult r : mTableResults.values()) if (r.hasErrors()) return true;
    return false;
  }

  /**
   * Fixed at false in this stub; the runtime answers true when the sync changed the package so
   * that it must be reopened.
   */
  public boolean isMobileMapPackageReopenRequired() { return false; }
}
