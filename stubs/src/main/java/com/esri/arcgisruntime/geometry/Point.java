// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.geometry;

public class Point extends Geometry {
  private final double mX, mY, mZ, mM;

  public Point(double x, double y) { this(x, y, Double.NaN, null); }

  public Point(double x, double y, SpatialReference sr) { this(x, y, Double.NaN, sr); }

  public Point(double x, double y, double z) { this(x, y, z, null); }

  public Point(double x, double y, double z, SpatialReference sr) { this(x, y, z, Double.NaN, sr); }

  private Point(double x, double y, double z, double m, SpatialReference sr) {
    super(sr);
    mX = x;
    mY = y;
    mZ = z;
    mM = m;
  }

  public static Point createWithM(double x, double y, double z, double m, SpatialReference sr) {
    return new Point(x, y, z, m, sr);
  }

  public static Point createWithM(double x, double y, double m, SpatialReference sr) {
    return new Point(x, y, Double.NaN, m, sr);
  }

  public double getX() { return mX; }

  public double getY() { return mY; }

  public double getZ() { return mZ; }

  public double getM() { return mM; }

  @Override
  public boolean hasZ() { return !Double.isNaN(mZ); }

  @Override
  public boolean hasM() { return !Double.isNaN(mM); }

  @Override
  public GeometryType getGeometryType() { return GeometryType.POINT; }

  @Override
  public boolean isEmpty() { return Double.isNaN(mX) || Double.isNaN(mY); }

  @Override
  public Envelope getExtent() { return new Envelope(mX, mY, mX, mY, mSpatialReference); }
}
