// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.util;

public final class StringUtils {
  public static boolean isEmpty(String value) {
    return value == null || value.isEmpty();
  }

  public static boolean isNotEmpty(String value) {
    return !isEmpty(value);
  }

  public static String trim(String value) {
    return value == null ? null : value.trim();
  }
}
