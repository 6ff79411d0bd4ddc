// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.geometry;

public abstract class GeometryBuilder {
  public abstract Geometry toGeometry();

  public abstract boolean isEmpty();
}
