// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.tasks.geocode;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;

import java.util.Map;

public final class GeocodeResult {
  private final String mLabel;
  private final Point mDisplayLocation, mInputLocation;
  private final Envelope mExtent;
  private final Map<String, Object> mAttributes;
  private final double mScore;

  GeocodeResult(String label, Point displayLocation, Point inputLocation, Envelope extent, Map<String, Object> attributes, double score) {
    mLabel = label;
    mDisplayLocation = displayLocation;
    mInputLocation = inputLocation;
    mExtent = extent;
    mAttributes = attributes;
    mScore = score;
  }

  public String getLabel() { return mLabel; }

  public Point getDisplayLocation() { return mDisplayLocation; }

  /**
   * This stub gives the display location here, where the runtime gives the result's own route
   * location.
   */
  public Point getRouteLocation() { return mDisplayLocation; }

  public Point getInputLocation() { return mInputLocation; }

  public Envelope getExtent() { return mExtent; }

  public Map<String, Object> getAttributes() { return mAttributes; }

  public double getScore() { return mScore; }
}
