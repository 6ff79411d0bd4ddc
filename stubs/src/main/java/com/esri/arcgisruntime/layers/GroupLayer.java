// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.util.ListenableList;

public class GroupLayer extends Layer {
  private final ListenableList<Layer> mLayers = new ListenableList<>();

  public GroupLayer() {
    mLayers.addListChangedListener(e -> {
      getSubLayerContents().clear();
      getSubLayerContents().addAll(mLayers);
    });
  }

  public ListenableList<Layer> getLayers() { return mLayers; }

  @Override
  protected void onLoad() {
    for (Layer l : mLayers) l.loadAsync();
  }
}
