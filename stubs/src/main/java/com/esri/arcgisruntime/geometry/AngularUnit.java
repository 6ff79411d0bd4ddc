// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.geometry;

public class AngularUnit extends Unit {
  private final AngularUnitId mId;

  public AngularUnit(AngularUnitId id) {
    super(id.name, id.abbreviation, id.radians);
    mId = id;
  }

  public AngularUnitId getAngularUnitId() { return mId; }

  public double convertTo(AngularUnit to, double value) { return convert(to, value); }

  public double toRadians(double value) { return value * mFactor; }

  public double fromRadians(double radians) { return radians / mFactor; }
}
