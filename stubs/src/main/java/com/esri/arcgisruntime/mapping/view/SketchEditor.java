// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.internal.mapping.view.MapViewImpl;

public final class SketchEditor {
  private MapView mMapView;
  private boolean mStarted;

  public void stop() {
    mStarted = false;
  }

  void setMapView(MapView mapView, MapViewImpl mapViewImpl) {
    mMapView = mapView;
  }
}
