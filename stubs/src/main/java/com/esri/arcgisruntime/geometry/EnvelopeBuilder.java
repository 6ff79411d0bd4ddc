// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.geometry;

public class EnvelopeBuilder extends GeometryBuilder {
  private double mXMin, mYMin, mXMax, mYMax;
  private final SpatialReference mSpatialReference;

  public EnvelopeBuilder(Envelope envelope) {
    mXMin = envelope.getXMin();
    mYMin = envelope.getYMin();
    mXMax = envelope.getXMax();
    mYMax = envelope.getYMax();
    mSpatialReference = envelope.getSpatialReference();
  }

  public EnvelopeBuilder(SpatialReference sr) {
    mXMin = mYMin = mXMax = mYMax = Double.NaN;
    mSpatialReference = sr;
  }

  public void setXMin(double v) { mXMin = v; }

  public void setYMin(double v) { mYMin = v; }

  public void setXMax(double v) { mXMax = v; }

  public void setYMax(double v) { mYMax = v; }

  public void setXY(double xMin, double yMin, double xMax, double yMax) {
    mXMin = xMin;
    mYMin = yMin;
    mXMax = xMax;
    mYMax = yMax;
  }

  public void expand(double factor) {
    double cx = (mXMin + mXMax) / 2, cy = (mYMin + mYMax) / 2;
    double hw = (mXMax - mXMin) * factor / 2, hh = (mYMax - mYMin) * factor / 2;
    setXY(cx - hw, cy - hh, cx + hw, cy + hh);
  }

  public Point getCenter() { return new Point((mXMin + mXMax) / 2, (mYMin + mYMax) / 2, mSpatialReference); }

  @Override
  public boolean isEmpty() { return Double.isNaN(mXMin) || Double.isNaN(mYMin); }

  @Override
  public Envelope toGeometry() { return new Envelope(mXMin, mYMin, mXMax, mYMax, mSpatialReference); }
}
