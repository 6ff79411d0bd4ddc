// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.geometry;

public class Envelope extends Geometry {
  private final double mXMin, mYMin, mXMax, mYMax;

  public Envelope(double x1, double y1, double x2, double y2, SpatialReference sr) {
    super(sr);
    mXMin = Math.min(x1, x2);
    mYMin = Math.min(y1, y2);
    mXMax = Math.max(x1, x2);
    mYMax = Math.max(y1, y2);
  }

  public Envelope(Point p1, Point p2) {
    this(p1.getX(), p1.getY(), p2.getX(), p2.getY(), p1.getSpatialReference());
  }

  public Envelope(Point center, double width, double height) {
    this(center.getX() - width / 2, center.getY() - height / 2, center.getX() + width / 2, center.getY() + height / 2,
        center.getSpatialReference());
  }

  public double getXMin() { return mXMin; }

  public double getYMin() { return mYMin; }

  public double getXMax() { return mXMax; }

  public double getYMax() { return mYMax; }

  public double getWidth() { return mXMax - mXMin; }

  public double getHeight() { return mYMax - mYMin; }

  public Point getCenter() { return new Point((mXMin + mXMax) / 2, (mYMin + mYMax) / 2, mSpatialReference); }

  /**
   * Never has Z here, as no Z range is stored; the runtime's Envelope can carry one.
   */
  @Override
  public boolean hasZ() { return false; }

  @Override
  public GeometryType getGeometryType() { return GeometryType.ENVELOPE; }

  @Override
  public boolean isEmpty() { return Double.isNaN(mXMin) || Double.isNaN(mYMin) || Double.isNaN(mXMax) || Double.isNaN(mYMax); }

  @Override
  public Envelope getExtent() { return this; }

  public static Geometry fromJson(String json) { return Geometry.fromJson(json); }
}
