// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.geometry;

public final class GeodeticDistanceResult {
  private final double mDistance, mAzimuth1, mAzimuth2;
  private final LinearUnit mDistanceUnit;
  private final AngularUnit mAzimuthUnit;

  GeodeticDistanceResult(double distance, LinearUnit distanceUnit, double azimuth1, double azimuth2, AngularUnit azimuthUnit) {
    mDistance = distance;
    mDistanceUnit = distanceUnit;
    mAzimuth1 = azimuth1;
    mAzimuth2 = azimuth2;
    mAzimuthUnit = azimuthUnit;
  }

  public double getDistance() { return mDistance; }

  public LinearUnit getDistanceUnit() { return mDistanceUnit; }

  public double getAzimuth1() { return mAzimuth1; }

  public double getAzimuth2() { return mAzimuth2; }

  public AngularUnit getAzimuthUnit() { return mAzimuthUnit; }
}
