// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.geometry;

public class PolygonBuilder extends MultipartBuilder {
  public PolygonBuilder(SpatialReference sr) { super(sr); }

  public PolygonBuilder(PointCollection points) { super(points, null); }

  public PolygonBuilder(Iterable<Point> points, SpatialReference sr) { super(points, sr); }

  public PolygonBuilder(Polygon polygon) { super(polygon); }

  @Override
  public Polygon toGeometry() { return new Polygon(mParts.lists(), mParts.getSpatialReference()); }
}
