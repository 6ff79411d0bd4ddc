// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.geometry;

public final class ProximityResult {
  private final Point mCoordinate;
  private final double mDistance;
  private final int mPartIndex, mPointIndex;

  ProximityResult(Point coordinate, double distance, int partIndex, int pointIndex) {
    mCoordinate = coordinate;
    mDistance = distance;
    mPartIndex = partIndex;
    mPointIndex = pointIndex;
  }

  public Point getCoordinate() { return mCoordinate; }

  public double getDistance() { return mDistance; }

  public int getPartIndex() { return mPartIndex; }

  public int getPointIndex() { return mPointIndex; }
}
