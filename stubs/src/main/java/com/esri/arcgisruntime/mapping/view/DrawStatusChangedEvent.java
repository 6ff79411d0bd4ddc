// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.mapping.view;

import java.util.EventObject;

public final class DrawStatusChangedEvent extends EventObject {
  private final DrawStatus mDrawStatus;

  public DrawStatusChangedEvent(GeoView source, DrawStatus drawStatus) {
    super(source);
    mDrawStatus = drawStatus;
  }

  @Override
  public GeoView getSource() {
    return (GeoView) super.getSource();
  }

  public DrawStatus getDrawStatus() {
    return mDrawStatus;
  }
}
