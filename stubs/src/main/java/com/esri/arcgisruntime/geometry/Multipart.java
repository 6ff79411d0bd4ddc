// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.List;

public abstract class Multipart extends Geometry {
  private final ImmutablePartCollection mParts;

  Multipart(List<List<Point>> parts, SpatialReference sr) {
    super(sr);
    List<ImmutablePart> list = new ArrayList<>();
    for (List<Point> p : parts) list.add(new ImmutablePart(p, sr));
    mParts = new ImmutablePartCollection(list);
  }

  static List<List<Point>> single(Iterable<Point> points) {
    List<Point> part = new ArrayList<>();
    for (Point p : points) part.add(p);
    List<List<Point>> parts = new ArrayList<>();
    parts.add(part);
    return parts;
  }

  static SpatialReference srOf(Iterable<Point> points, SpatialReference sr) {
    if (sr != null) return sr;
    if (points instanceof PointCollection) return ((PointCollection) points).getSpatialReference();
    for (Point p : points) return p.getSpatialReference();
    return null;
  }

  public ImmutablePartCollection getParts() { return mParts; }

  List<List<Point>> partPoints() {
    List<List<Point>> out = new ArrayList<>();
    for (ImmutablePart p : mParts) out.add(p.points());
    return out;
  }

  @Override
  public boolean isEmpty() {
    for (ImmutablePart p : mParts) if (p.getPointCount() > 0) return false;
    return true;
  }

  @Override
  public boolean hasZ() {
    for (ImmutablePart p : mParts) for (Point pt : p.points()) if (pt.hasZ()) return true;
    return false;
  }

  @Override
  public Envelope getExtent() {
    double x0 = Double.NaN, y0 = Double.NaN, x1 = Double.NaN, y1 = Double.NaN;
    for (ImmutablePart p : mParts) {
      for (Point pt : p.points()) {
        x0 = Double.isNaN(x0) ? pt.getX() : Math.min(x0, pt.getX());
        y0 = Double.isNaN(y0) ? pt.getY() : Math.min(y0, pt.getY());
        x1 = Double.isNaN(x1) ? pt.getX() : Math.max(x1, pt.getX());
        y1 = Double.isNaN(y1) ? pt.getY() : Math.max(y1, pt.getY());
      }
    }
    return new Envelope(x0, y0, x1, y1, mSpatialReference);
  }
}
