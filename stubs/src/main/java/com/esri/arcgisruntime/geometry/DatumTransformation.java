// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.geometry;

public class DatumTransformation {
  private final String mName;

  public DatumTransformation(String name) {
    mName = name;
  }

  public String getName() { return mName; }
}
