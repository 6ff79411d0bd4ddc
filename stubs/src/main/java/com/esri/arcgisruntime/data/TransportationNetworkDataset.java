// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.data;

public final class TransportationNetworkDataset {
  private final String mName;

  public TransportationNetworkDataset(String name) {
    mName = name;
  }

  public String getName() { return mName; }
}
