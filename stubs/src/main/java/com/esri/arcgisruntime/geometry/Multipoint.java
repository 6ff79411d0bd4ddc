// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.geometry;

/**
 * Unlike the runtime, where Multipoint extends Geometry directly rather than Multipart and
 * getPoints returns an ImmutablePointCollection, this stub makes it a one-part Multipart and
 * getPoints returns a new mutable PointCollection.
 */
public class Multipoint extends Multipart {
  public Multipoint(PointCollection points) { super(single(points), points.getSpatialReference()); }

  @Override
  public GeometryType getGeometryType() { return GeometryType.MULTIPOINT; }

  public PointCollection getPoints() {
    PointCollection pc = new PointCollection(mSpatialReference);
    for (Point p : getParts().getPartsAsPoints()) pc.add(p);
    return pc;
  }
}
