// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.h.a;

import com.esri.arcgisruntime.internal.jni.CoreRequest;

public class b extends CoreRequest {
  public void onCancelRequest() {
    cancel();
  }
}
