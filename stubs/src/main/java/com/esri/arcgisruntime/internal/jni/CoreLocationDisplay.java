// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.internal.mapping.view.MapViewImpl;

/** Joins a map view and its location display: the display moves the view, a user's pan reaches the display. */
public final class CoreLocationDisplay {
  private final MapViewImpl mMapView;
  private Runnable mUserPanListener;

  public CoreLocationDisplay(MapViewImpl mapView) {
    mMapView = mapView;
  }

  public MapViewImpl getMapView() {
    return mMapView;
  }

  public void setUserPanListener(Runnable listener) {
    mUserPanListener = listener;
  }

  public void onUserPan() {
    if (mUserPanListener != null) {
      mUserPanListener.run();
    }
  }
}
