// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.tasks.geocode;

import com.esri.arcgisruntime.geometry.SpatialReference;

public class ReverseGeocodeParameters {
  private double mMaxDistance = 100;
  private int mMaxResults = 1;
  private SpatialReference mOutputSpatialReference;

  public double getMaxDistance() { return mMaxDistance; }

  public void setMaxDistance(double maxDistance) { mMaxDistance = maxDistance; }

  public int getMaxResults() { return mMaxResults; }

  public void setMaxResults(int maxResults) { mMaxResults = maxResults; }

  public SpatialReference getOutputSpatialReference() { return mOutputSpatialReference; }

  public void setOutputSpatialReference(SpatialReference sr) { mOutputSpatialReference = sr; }
}
