/*
 * Holds a runtime route result and a transportation network dataset unchanged, with no app-level
 * interface.
 */
package com.esri.apps.asalquartz.routing

import com.esri.arcgisruntime.data.TransportationNetworkDataset
import com.esri.arcgisruntime.tasks.networkanalysis.RouteResult

class AndroidQuartzRouteResult(val runtimeRouteResult: RouteResult)

class AndroidQuartzTransportationNetwork(val runtimeTransportationNetwork: TransportationNetworkDataset)
