package com.esri.apps.asalquartz.routing

import com.esri.apps.asal.routing.RouteTask
import com.esri.arcgisruntime.tasks.networkanalysis.RouteParameters
import com.esri.arcgisruntime.tasks.networkanalysis.RouteTask as QuartzRouteTask

class AndroidQuartzRouteTask(val runtimeRouteTask: QuartzRouteTask) : RouteTask

/** Parameters made by [runtimeRouteTask], kept with it so they are solved by the same task. */
class AndroidQuartzRouteParameters(val runtimeRouteParameters: RouteParameters, val runtimeRouteTask: QuartzRouteTask)
