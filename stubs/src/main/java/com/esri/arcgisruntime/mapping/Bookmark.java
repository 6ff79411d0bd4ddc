// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.mapping;

public class Bookmark {
  private String mName;
  private Viewpoint mViewpoint;

  public Bookmark(String name, Viewpoint viewpoint) {
    mName = name;
    mViewpoint = viewpoint;
  }

  public String getName() { return mName; }

  public void setName(String name) { mName = name; }

  public Viewpoint getViewpoint() { return mViewpoint; }

  public void setViewpoint(Viewpoint viewpoint) { mViewpoint = viewpoint; }
}
