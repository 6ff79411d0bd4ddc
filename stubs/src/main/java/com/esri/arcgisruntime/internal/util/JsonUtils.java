// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.util;

import com.google.gson.Gson;

public final class JsonUtils {
  private static final Gson GSON = new Gson();

  public static String toJson(Object value) {
    return GSON.toJson(value);
  }

  public static <T> T fromJson(String json, Class<T> type) {
    return GSON.fromJson(json, type);
  }
}
