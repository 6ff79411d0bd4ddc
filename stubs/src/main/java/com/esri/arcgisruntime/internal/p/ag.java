// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.p;

import com.esri.arcgisruntime.internal.jni.CoreArrayObservable;
import com.esri.arcgisruntime.util.ListenableList;

public class ag<T> extends ListenableList<T> {
  /** A list of the array's values, for the given owner (or none). */
  public ag(Object owner, CoreArrayObservable array) {
    addAll(af.<T>a(array));
  }
}
