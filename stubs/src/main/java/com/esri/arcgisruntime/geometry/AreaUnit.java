// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.geometry;

public class AreaUnit extends Unit {
  private final AreaUnitId mId;

  public AreaUnit(AreaUnitId id) {
    super(id.name, id.abbreviation, id.squareMeters);
    mId = id;
  }

  public AreaUnitId getAreaUnitId() { return mId; }

  public double convertTo(AreaUnit to, double value) { return convert(to, value); }

  public double toSquareMeters(double value) { return value * mFactor; }

  public double fromSquareMeters(double value) { return value / mFactor; }
}
