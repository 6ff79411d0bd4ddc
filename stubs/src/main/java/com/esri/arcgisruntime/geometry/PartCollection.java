// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.List;

public class PartCollection extends ArrayList<PointCollection> {
  private final SpatialReference mSpatialReference;

  public PartCollection(SpatialReference sr) {
    mSpatialReference = sr;
  }

  public SpatialReference getSpatialReference() { return mSpatialReference; }

  public Iterable<Point> getPartsAsPoints() {
    List<Point> all = new ArrayList<>();
    for (PointCollection pc : this) all.addAll(pc);
    return all;
  }

  List<List<Point>> lists() {
    List<List<Point>> out = new ArrayList<>();
    for (PointCollection pc : this) out.add(new ArrayList<>(pc));
    return out;
  }
}
