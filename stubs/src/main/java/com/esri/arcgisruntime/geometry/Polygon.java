// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.geometry;

import java.util.List;

public class Polygon extends Multipart {
  public Polygon(PointCollection points) { this(points, null); }

  public Polygon(Iterable<Point> points, SpatialReference sr) { super(single(points), srOf(points, sr)); }

  public Polygon(PartCollection parts) { super(parts.lists(), parts.getSpatialReference()); }

  Polygon(List<List<Point>> parts, SpatialReference sr) { super(parts, sr); }

  @Override
  public GeometryType getGeometryType() { return GeometryType.POLYGON; }

  public Polyline toPolyline() { return new Polyline(partPoints(), mSpatialReference); }
}
