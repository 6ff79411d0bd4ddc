// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.b;

import com.esri.arcgisruntime.internal.jni.CoreElement;

public abstract class b<T> extends c<T> {
  protected b(CoreElement element) {
    super(() -> null);
    i.a().execute(() -> {
      try {
        complete(b(element));
      } catch (Throwable t) {
        fail(t);
      }
    });
  }

  public abstract T b(CoreElement element);
}
