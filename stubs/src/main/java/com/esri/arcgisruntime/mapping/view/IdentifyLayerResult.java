// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.layers.LayerContent;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.popup.Popup;

import java.util.ArrayList;
import java.util.List;

public final class IdentifyLayerResult {
  private final LayerContent mLayerContent;
  private final List<GeoElement> mElements;
  private final List<Popup> mPopups;
  /**
   * Always empty in this stub, because nothing fills it; the runtime lists results for sublayers,
   * such as those of a map image layer.
   */
  private final List<IdentifyLayerResult> mSublayerResults = new ArrayList<>();
  private final Throwable mError;

  public IdentifyLayerResult(LayerContent layerContent, List<GeoElement> elements, List<Popup> popups, Throwable error) {
    mLayerContent = layerContent;
    mElements = elements;
    mPopups = popups;
    mError = error;
  }

  public LayerContent getLayerContent() {
    return mLayerContent;
  }

  public List<GeoElement> getElements() {
    return mElements;
  }

  public List<Popup> getPopups() {
    return mPopups;
  }

  public List<IdentifyLayerResult> getSublayerResults() {
    return mSublayerResults;
  }

  public Throwable getError() {
    return mError;
  }
}
