// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.mapping.view;

import android.view.View;

final class AttributionLayoutChangeListener implements View.OnLayoutChangeListener {
  private final MapView mMapView;

  AttributionLayoutChangeListener(MapView mapView) {
    mMapView = mapView;
  }

  @Override
  public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
      int oldBottom) {
    mMapView.onAttributionLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
  }
}
