// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.tasks.networkanalysis;

import com.esri.arcgisruntime.data.TransportationNetworkDataset;
import com.esri.arcgisruntime.loadable.LoadableBase;

/**
 * This stub only holds its dataset; the runtime's route task also solves routes.
 */
public class RouteTask extends LoadableBase {
  private final TransportationNetworkDataset mDataset;

  public RouteTask(TransportationNetworkDataset dataset) {
    mDataset = dataset;
  }

  public TransportationNetworkDataset getTransportationNetworkDataset() { return mDataset; }
}
