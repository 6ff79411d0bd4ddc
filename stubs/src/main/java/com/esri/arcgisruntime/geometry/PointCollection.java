// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.geometry;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class PointCollection extends AbstractList<Point> {
  private final List<Point> mPoints = new ArrayList<>();
  private final SpatialReference mSpatialReference;

  public PointCollection(SpatialReference sr) {
    mSpatialReference = sr;
  }

  public PointCollection(Iterable<Point> points) {
    this(points, null);
  }

  public PointCollection(Iterable<Point> points, SpatialReference sr) {
    SpatialReference s = sr;
    for (Point p : points) {
      if (s == null) s = p.getSpatialReference();
      mPoints.add(p);
    }
    mSpatialReference = s;
  }

  public SpatialReference getSpatialReference() { return mSpatialReference; }

  @Override
  public Point get(int index) { return mPoints.get(index); }

  @Override
  public int size() { return mPoints.size(); }

  @Override
  public Point set(int index, Point point) { return mPoints.set(index, point); }

  @Override
  public void add(int index, Point point) { mPoints.add(index, point); }

  @Override
  public Point remove(int index) { return mPoints.remove(index); }

  public boolean add(double x, double y) { return mPoints.add(new Point(x, y, mSpatialReference)); }

  public void addAll(double[] xy) {
    for (int i = 0; i + 1 < xy.length; i += 2) mPoints.add(new Point(xy[i], xy[i + 1], mSpatialReference));
  }
}
