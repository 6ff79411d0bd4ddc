// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.jni;

public class CoreArray {
  private final java.util.List<Object> mValues = new java.util.ArrayList<>();

  public java.util.List<Object> getValues() {
    return mValues;
  }
}
