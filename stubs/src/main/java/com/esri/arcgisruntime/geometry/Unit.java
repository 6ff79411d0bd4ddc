// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.geometry;

public abstract class Unit {
  private final String mName, mAbbreviation;
  final double mFactor;

  Unit(String name, String abbreviation, double factor) {
    mName = name;
    mAbbreviation = abbreviation;
    mFactor = factor;
  }

  public String getName() { return mName; }

  public String getDisplayName() { return mName; }

  /**
   * Adds an s unless the name already ends in s, so Foot gives Foots, while the runtime's Unit
   * returns Feet.
   */
  public String getPluralDisplayName() { return mName.endsWith("s") ? mName : mName + "s"; }

  public String getAbbreviation() { return mAbbreviation; }

  double convert(Unit to, double value) { return value * mFactor / to.mFactor; }

  @Override
  public boolean equals(Object o) { return o != null && o.getClass() == getClass() && ((Unit) o).mName.equals(mName); }

  @Override
  public int hashCode() { return mName.hashCode(); }
}
