// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.jni;

public abstract class CoreRequestRequiredListener implements gd {
  public abstract void onRequestRequired(CoreRequest request);

  @Override
  public void a(CoreRequest request) {
    onRequestRequired(request);
  }
}
