// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.utilitynetworks;

import com.esri.arcgisruntime.internal.jni.CoreRequest;

public final class UtilityNetwork {
  void b(CoreRequest coreRequest) {
    coreRequest.cancel();
  }
}
