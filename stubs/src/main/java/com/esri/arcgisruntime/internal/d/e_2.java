// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.d;

public final class e_2 {
  private final String mValue;

  public e_2(String value) {
    mValue = value;
  }

  public String e() {
    return mValue;
  }
}
