// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.p;

import com.esri.arcgisruntime.internal.jni.CoreArray;

import java.util.ArrayList;
import java.util.List;

public final class af {
  @SuppressWarnings("unchecked")
  public static <T> List<T> a(CoreArray array) {
    return array == null ? new ArrayList<>() : new ArrayList<>((List<T>) (List<?>) array.getValues());
  }
}
