// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.util;

public final class ArgumentChecker {
  public static void throwIfNull(Object value, String name) {
    Preconditions.checkNotNull(value, name);
  }
}
