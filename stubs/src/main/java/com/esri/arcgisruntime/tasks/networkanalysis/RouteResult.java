// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.tasks.networkanalysis;

import com.esri.arcgisruntime.geometry.Polyline;

public class RouteResult {
  private final Polyline mRouteGeometry;

  public RouteResult(Polyline routeGeometry) {
    mRouteGeometry = routeGeometry;
  }

  public Polyline getRouteGeometry() { return mRouteGeometry; }
}
