// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.geometry;

public class LinearUnit extends Unit {
  private final LinearUnitId mId;

  public LinearUnit(LinearUnitId id) {
    super(id.name, id.abbreviation, id.meters);
    mId = id;
  }

  public LinearUnitId getLinearUnitId() { return mId; }

  public double convertTo(LinearUnit to, double value) { return convert(to, value); }

  public double toMeters(double value) { return value * mFactor; }

  public double fromMeters(double meters) { return meters / mFactor; }
}
