// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.tasks.networkanalysis;

import com.esri.arcgisruntime.geometry.Point;

import java.util.ArrayList;
import java.util.List;

public class RouteParameters {
  private final List<Point> mStops = new ArrayList<>();

  public List<Point> getStops() { return mStops; }
}
