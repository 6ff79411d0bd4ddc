// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.geometry;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ImmutablePart extends AbstractList<Segment> {
  private final List<Point> mPoints;
  private final SpatialReference mSpatialReference;

  ImmutablePart(List<Point> points, SpatialReference sr) {
    mPoints = new ArrayList<>(points);
    mSpatialReference = sr;
  }

  public Point getPoint(int index) { return mPoints.get(index); }

  public int getPointCount() { return mPoints.size(); }

  public Iterable<Point> getPoints() { return java.util.Collections.unmodifiableList(mPoints); }

  public Point getStartPoint() { return mPoints.isEmpty() ? null : mPoints.get(0); }

  public Point getEndPoint() { return mPoints.isEmpty() ? null : mPoints.get(mPoints.size() - 1); }

  public SpatialReference getSpatialReference() { return mSpatialReference; }

  List<Point> points() { return mPoints; }

  @Override
  public Segment get(int index) { return new Segment(mPoints.get(index), mPoints.get(index + 1)); }

  @Override
  public int size() { return Math.max(0, mPoints.size() - 1); }
}
