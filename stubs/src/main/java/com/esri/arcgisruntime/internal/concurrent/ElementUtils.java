// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.concurrent;

import com.esri.arcgisruntime.internal.b.i;

import java.util.concurrent.Executor;

public final class ElementUtils {
  public static Executor getExecutor() {
    return i.a();
  }
}
