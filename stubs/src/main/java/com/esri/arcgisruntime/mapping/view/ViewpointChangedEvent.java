// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.mapping.view;

import java.util.EventObject;

public final class ViewpointChangedEvent extends EventObject {
  public ViewpointChangedEvent(GeoView source) {
    super(source);
  }

  @Override
  public GeoView getSource() {
    return (GeoView) super.getSource();
  }
}
