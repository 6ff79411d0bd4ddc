// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.util;

public final class Preconditions {
  public static void checkNotNull(Object value, String name) {
    if (value == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", name));
    }
  }
}
