// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.geometry;

public class SpatialReference {
  private final int mWkid;

  protected SpatialReference(int wkid) {
    mWkid = wkid == 102100 || wkid == 900913 || wkid == 102113 ? 3857 : wkid;
  }

  /** Only the spatial references this stand-in can project between are known: WGS 84 and Web Mercator. */
  public static SpatialReference create(int wkid) {
    SpatialReference sr = new SpatialReference(wkid);
    if (sr.mWkid != 4326 && sr.mWkid != 3857) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(2, "Invalid argument: unknown wkid " + wkid, null);
    }
    return sr;
  }

  public int getWkid() { return mWkid; }

  public boolean isGeographic() { return mWkid == 4326; }

  public boolean isProjected() { return mWkid == 3857; }

  public String toJson() {
    return "{\"wkid\":" + (mWkid == 3857 ? 102100 : mWkid) + ",\"latestWkid\":" + mWkid + "}";
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof SpatialReference && ((SpatialReference) o).mWkid == mWkid;
  }

  @Override
  public int hashCode() { return mWkid; }

  @Override
  public String toString() { return "SpatialReference(" + mWkid + ")"; }
}
