// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.geometry;

public class PolylineBuilder extends MultipartBuilder {
  public PolylineBuilder(SpatialReference sr) { super(sr); }

  public PolylineBuilder(PointCollection points) { super(points, null); }

  public PolylineBuilder(Iterable<Point> points, SpatialReference sr) { super(points, sr); }

  public PolylineBuilder(Polyline polyline) { super(polyline); }

  @Override
  public Polyline toGeometry() { return new Polyline(mParts.lists(), mParts.getSpatialReference()); }
}
