// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.mapping.view;

import java.util.EventObject;

public final class MapScaleChangedEvent extends EventObject {
  public MapScaleChangedEvent(MapView source) {
    super(source);
  }

  @Override
  public MapView getSource() {
    return (MapView) super.getSource();
  }
}
