// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.utilitynetworks;

import com.esri.arcgisruntime.internal.jni.CoreUtilityElementTraceResult;

public final class UtilityElementTraceResult extends UtilityTraceResult {
  private UtilityElementTraceResult(CoreUtilityElementTraceResult coreResult) {
    super(coreResult);
  }

  static UtilityElementTraceResult createFromInternal(CoreUtilityElementTraceResult coreResult) {
    return new UtilityElementTraceResult(coreResult);
  }
}
