// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.loadable;

public interface LoadStatusChangedListener {
  void loadStatusChanged(LoadStatusChangedEvent event);
}
