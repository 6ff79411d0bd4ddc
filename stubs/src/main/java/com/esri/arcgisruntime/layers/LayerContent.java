// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.List;

public interface LayerContent {
  boolean canChangeVisibility();

  boolean isVisible();

  void setVisible(boolean visible);

  boolean canShowInLegend();

  void setCanShowInLegend(boolean canShowInLegend);

  String getName();

  ListenableList<LayerContent> getSubLayerContents();

  boolean isVisibleAtScale(double scale);

  ListenableFuture<List<LegendInfo>> fetchLegendInfosAsync();
}
