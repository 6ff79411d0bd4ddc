// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.layers;

import java.util.ArrayList;
import java.util.List;

public class FeatureCollectionLayer extends Layer {
  private final List<FeatureLayer> mLayers;

  public FeatureCollectionLayer(List<FeatureLayer> layers) {
    mLayers = new ArrayList<>(layers);
    getSubLayerContents().addAll(mLayers);
  }

  public List<FeatureLayer> getLayers() { return mLayers; }
}
