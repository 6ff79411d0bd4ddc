/*
 * Adapts a UtilityNetwork to the gd interface: each CoreRequest passed to a() is handed unchanged
 * to the wrapped network's b method.
 */
package com.esri.arcgisruntime.utilitynetworks;

import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.gd;

class UtilityNetworkRequestListener implements gd {

  private final UtilityNetwork utilityNetwork;

  public UtilityNetworkRequestListener(UtilityNetwork utilityNetwork) {
    this.utilityNetwork = utilityNetwork;
  }

  @Override
  public void a(CoreRequest coreRequest) {
    utilityNetwork.b(coreRequest);
  }
}
