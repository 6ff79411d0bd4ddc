package com.esri.apps.asalquartz

import com.esri.apps.asal.geometry.DatumTransformation
import com.esri.apps.asal.geometry.Envelope
import com.esri.apps.asal.geometry.Geometry
import com.esri.apps.asal.geometry.Point
import com.esri.apps.asal.geometry.Polygon
import com.esri.apps.asal.geometry.Polyline
import com.esri.apps.asal.geometry.SpatialReference
import com.esri.apps.asal.location.Location
import com.esri.apps.asal.portal.Portal
import com.esri.apps.asal.portal.PortalItem
import com.esri.apps.asal.routing.RouteTask
import com.esri.apps.asalquartz.geometry.AndroidQuartzDatumTransformation
import com.esri.apps.asalquartz.geometry.AndroidQuartzEnvelope
import com.esri.apps.asalquartz.geometry.AndroidQuartzGeometry
import com.esri.apps.asalquartz.geometry.AndroidQuartzMultipoint
import com.esri.apps.asalquartz.geometry.AndroidQuartzPoint
import com.esri.apps.asalquartz.geometry.AndroidQuartzPolygon
import com.esri.apps.asalquartz.geometry.AndroidQuartzPolyline
import com.esri.apps.asalquartz.geometry.AndroidQuartzSpatialReference
import com.esri.apps.asalquartz.location.AndroidQuartzLocation
import com.esri.apps.asalquartz.portal.AndroidQuartzPortal
import com.esri.apps.asalquartz.portal.AndroidQuartzPortalItem
import com.esri.apps.asalquartz.routing.AndroidQuartzRouteParameters
import com.esri.apps.asalquartz.routing.AndroidQuartzRouteResult
import com.esri.apps.asalquartz.routing.AndroidQuartzRouteTask
import com.esri.apps.asalquartz.routing.AndroidQuartzTransportationNetwork
import com.esri.arcgisruntime.data.TransportationNetworkDataset as QuartzTransportationNetwork
import com.esri.arcgisruntime.geometry.Envelope as QuartzEnvelope
import com.esri.arcgisruntime.geometry.Geometry as QuartzGeometry
import com.esri.arcgisruntime.geometry.Multipoint as QuartzMultipoint
import com.esri.arcgisruntime.geometry.Point as QuartzPoint
import com.esri.arcgisruntime.geometry.Polygon as QuartzPolygon
import com.esri.arcgisruntime.geometry.Polyline as QuartzPolyline
import com.esri.arcgisruntime.geometry.SpatialReference as QuartzSpatialReference
import com.esri.arcgisruntime.location.LocationDataSource.Location as QuartzLocation
import com.esri.arcgisruntime.portal.Portal as QuartzPortal
import com.esri.arcgisruntime.portal.PortalItem as QuartzPortalItem
import com.esri.arcgisruntime.tasks.networkanalysis.RouteParameters as QuartzRouteParameters
import com.esri.arcgisruntime.tasks.networkanalysis.RouteResult as QuartzRouteResult

/** Geometry **/

fun Geometry.toQuartzType() = (this as AndroidQuartzGeometry).runtimeGeometry

/** Point **/

fun Point.toQuartzType() = (this as AndroidQuartzPoint).runtimePoint

/** Polyline **/

fun Polyline.toQuartzType() = (this as AndroidQuartzPolyline).runtimePolyline

/** Polygon **/

fun Polygon.toQuartzType() = (this as AndroidQuartzPolygon).runtimePolygon

/** Envelope **/

fun Envelope.toQuartzType() = (this as AndroidQuartzEnvelope).runtimeEnvelope

/** Location **/

fun Location.toQuartzType() = (this as AndroidQuartzLocation).runtimeLocation

/** Spatial Reference **/

fun SpatialReference.toQuartzType() = (this as AndroidQuartzSpatialReference).runtimeSpatialReference

/** Portal **/

fun Portal.toQuartzType() = (this as AndroidQuartzPortal).runtimePortal

/** Portal Item **/

fun PortalItem.toQuartzType() = (this as AndroidQuartzPortalItem).runtimePortalItem

/** Route Task **/

fun RouteTask.toQuartzType() = (this as AndroidQuartzRouteTask).runtimeRouteTask

/** Datum Transformation **/

fun DatumTransformation.toQuartzType() = (this as AndroidQuartzDatumTransformation).runtimeDatumTransformation

/** Geometry **/

fun QuartzGeometry.toAsalType(): AndroidQuartzGeometry = when (this) {
    is QuartzPoint -> AndroidQuartzPoint(this)
    is QuartzPolyline -> AndroidQuartzPolyline(this)
    is QuartzPolygon -> AndroidQuartzPolygon(this)
    is QuartzEnvelope -> AndroidQuartzEnvelope(this)
    is QuartzMultipoint -> AndroidQuartzMultipoint(this)
    else -> throw Exception("Unsupported type")
}

/** Point **/

fun QuartzPoint.toAsalType() = AndroidQuartzPoint(this)

/** Envelope **/

fun QuartzEnvelope.toAsalType() = AndroidQuartzEnvelope(this)

/** Location **/

fun QuartzLocation.toAsalType() = AndroidQuartzLocation(this)

/** TransportationNetworkDataset **/

fun QuartzTransportationNetwork.toAsalType() = AndroidQuartzTransportationNetwork(this)

/** SpatialReference **/

fun QuartzSpatialReference.toAsalType() = AndroidQuartzSpatialReference(this)

/** Portal **/

fun QuartzPortal.toAsalType() = AndroidQuartzPortal(this)

/** PortalItem **/

fun QuartzPortalItem.toAsalType() = AndroidQuartzPortalItem(this)

/** RouteResult **/

fun QuartzRouteResult.toAsalType() = AndroidQuartzRouteResult(this)

/** RouteParameters **/

fun QuartzRouteParameters.toAsalType(routeTask: RouteTask) = AndroidQuartzRouteParameters(this, (routeTask as AndroidQuartzRouteTask).runtimeRouteTask)
