// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.p;

import com.esri.arcgisruntime.internal.jni.CoreError;
import com.esri.arcgisruntime.internal.jni.bd;

public final class j extends CoreError {
  public j(Throwable failure) {
    super(failure.getMessage(), failure, 0, bd.ARCGISRUNTIME);
  }

  public j(int code, bd domain) {
    super("User canceled.", null, code, domain);
  }
}
