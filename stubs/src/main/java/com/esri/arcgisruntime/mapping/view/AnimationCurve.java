// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.mapping.view;

public enum AnimationCurve {
  LINEAR, EASE_IN_OUT_CUBIC
}
