// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.geometry;

public class SpatialReference {
  private final int mWkid;

  protected SpatialReference(int wkid) {
    mWkid = wkid == 102100 || wkid == 900913 || wkid == 102113 ? 3857 : wkid;
  }

  public static SpatialReference create(int wkid) {
    return new SpatialReference(wkid);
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
