// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.MobileMapPackage;

import java.util.Map;

public final class DownloadPreplannedOfflineMapResult extends OfflineMapResult {
  DownloadPreplannedOfflineMapResult(ArcGISMap offlineMap, MobileMapPackage mobileMapPackage, Map<Layer, ArcGISRuntimeException> layerErrors,
      Map<FeatureTable, ArcGISRuntimeException> tableErrors) {
    super(offlineMap, mobileMapPackage, layerErrors, tableErrors);
  }
}
