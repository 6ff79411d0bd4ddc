// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.geometry;

import java.util.List;

public class Polyline extends Multipart {
  public Polyline(PointCollection points) { this(points, null); }

  public Polyline(Iterable<Point> points, SpatialReference sr) { super(single(points), srOf(points, sr)); }

  public Polyline(PartCollection parts) { super(parts.lists(), parts.getSpatialReference()); }

  Polyline(List<List<Point>> parts, SpatialReference sr) { super(parts, sr); }

  @Override
  public GeometryType getGeometryType() { return GeometryType.POLYLINE; }
}
