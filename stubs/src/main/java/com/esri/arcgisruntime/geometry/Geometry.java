// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.geometry;

public abstract class Geometry {
  protected final SpatialReference mSpatialReference;

  protected Geometry(SpatialReference sr) {
    mSpatialReference = sr;
  }

  public SpatialReference getSpatialReference() { return mSpatialReference; }

  public abstract GeometryType getGeometryType();

  public abstract boolean isEmpty();

  public abstract Envelope getExtent();

  public abstract boolean hasZ();

  public boolean hasM() { return false; }

  /**
   * Always false in this stub, though runtime geometries can hold curve segments.
   */
  public boolean hasCurves() { return false; }

  public String toJson() { return GeometryJson.toJson(this); }

  public static Geometry fromJson(String json) { return GeometryJson.fromJson(json, null); }

  public static Geometry fromJson(String json, SpatialReference sr) { return GeometryJson.fromJson(json, sr); }

  @Override
  public String toString() { return toJson(); }

  @Override
  public boolean equals(Object o) {
    return o instanceof Geometry && o.getClass() == getClass() && toJson().equals(((Geometry) o).toJson());
  }

  @Override
  public int hashCode() { return toJson().hashCode(); }
}
