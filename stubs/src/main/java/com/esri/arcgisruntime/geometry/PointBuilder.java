// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.geometry;

public class PointBuilder extends GeometryBuilder {
  private double mX, mY, mZ = Double.NaN;
  private final SpatialReference mSpatialReference;

  /**
   * This stub keeps no M value, so a builder made from a Point with M gives a point without M from
   * toGeometry, unlike the runtime's PointBuilder, which carries M over from the point it copies.
   */
  public PointBuilder(Point point) {
    mX = point.getX();
    mY = point.getY();
    mZ = point.getZ();
    mSpatialReference = point.getSpatialReference();
  }

  public PointBuilder(SpatialReference sr) {
    mX = Double.NaN;
    mY = Double.NaN;
    mSpatialReference = sr;
  }

  public void setXY(double x, double y) {
    mX = x;
    mY = y;
  }

  public void setX(double x) { mX = x; }

  public void setY(double y) { mY = y; }

  @Override
  public boolean isEmpty() { return Double.isNaN(mX) || Double.isNaN(mY); }

  @Override
  public Point toGeometry() { return new Point(mX, mY, mZ, mSpatialReference); }
}
