// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.e.a.a;

import com.esri.arcgisruntime.internal.d.s;

public abstract class l {
  public abstract void a(s response);
}
