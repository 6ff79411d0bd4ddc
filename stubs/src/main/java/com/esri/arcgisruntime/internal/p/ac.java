// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.p;

public final class ac {
  public static boolean b(String value) {
    return value != null && !value.isEmpty();
  }
}
