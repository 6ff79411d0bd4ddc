// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.MobileMapPackage;

import java.util.Map;

/** What an offline map download produced: the map, its package and the errors per layer and table. */
public abstract class OfflineMapResult {
  private final ArcGISMap mOfflineMap;
  private final MobileMapPackage mMobileMapPackage;
  private final Map<Layer, ArcGISRuntimeException> mLayerErrors;
  private final Map<FeatureTable, ArcGISRuntimeException> mTableErrors;

  OfflineMapResult(ArcGISMap offlineMap, MobileMapPackage mobileMapPackage, Map<Layer, ArcGISRuntimeException> layerErrors,
      Map<FeatureTable, ArcGISRuntimeException> tableErrors) {
    mOfflineMap = offlineMap;
    mMobileMapPackage = mobileMapPackage;
    mLayerErrors = layerErrors;
    mTableErrors = tableErrors;
  }

  public ArcGISMap getOfflineMap() { return mOfflineMap; }

  public MobileMapPackage getMobileMapPackage() { return mMobileMapPackage; }

  public Map<Layer, ArcGISRuntimeException> getLayerErrors() { return mLayerErrors; }

  public Map<FeatureTable, ArcGISRuntimeException> getTableErrors() { return mTableErrors; }

  public boolean hasErrors() { return !mLayerErrors.isEmpty() || !mTableErrors.isEmpty(); }
}
