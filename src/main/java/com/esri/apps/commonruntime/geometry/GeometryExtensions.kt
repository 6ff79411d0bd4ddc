package com.esri.apps.commonruntime.geometry

import android.util.Log
import com.esri.arcgisruntime.ArcGISRuntimeException
import com.esri.arcgisruntime.arcgisservices.ArcGISFeatureLayerInfo
import com.esri.arcgisruntime.data.ArcGISFeatureTable
import com.esri.arcgisruntime.data.FeatureTable
import com.esri.arcgisruntime.geometry.AngularUnit
import com.esri.arcgisruntime.geometry.AngularUnitId
import com.esri.arcgisruntime.geometry.AreaUnit
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.GeodeticCurveType
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.LinearUnit
import com.esri.arcgisruntime.geometry.LinearUnitId
import com.esri.arcgisruntime.geometry.Multipart
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.ProximityResult
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.geometry.Unit

private const val TAG = "GeometryExtensions"

fun Envelope.project(spatialReference: SpatialReference): Envelope? {
  return projectGeometry(this, spatialReference) as? Envelope
}

fun Point.project(spatialReference: SpatialReference): Point? {
  return projectGeometry(this, spatialReference) as? Point
}

fun Polygon.project(spatialReference: SpatialReference): Polygon? {
  return projectGeometry(this, spatialReference) as? Polygon
}

fun Polyline.project(spatialReference: SpatialReference): Polyline? {
  return projectGeometry(this, spatialReference) as? Polyline
}

fun Geometry.project(spatialReference: SpatialReference): Geometry? {
  return projectGeometry(this, spatialReference)
}

/**
 * Projection failures are logged and mapped to null. The typed overloads above also return null
 * when the result is not of the receiver's type.
 */
private fun projectGeometry(geometry: Geometry, spatialReference: SpatialReference): Geometry? {
  return try {
    GeometryEngine.project(geometry, spatialReference)
  } catch (ex: ArcGISRuntimeException) {
    Log.d(TAG, "project: Failed to project geometry", ex)
    null
  }
}

/**
 * Gets the coordinate on the Geometry closest to a given point.
 *
 * @param point Point coordinate
 * @return ProximityResult nearest coordinate
 */
fun Geometry.nearestCoordinateTo(point: Point): ProximityResult? {
  // An empty point has no coordinate to compare, so null is returned before the engine is called.
  if (point.isEmpty) {
    return null
  }

  var nearest: ProximityResult? = null
  // Any failure, including non-runtime throwables, is logged and yields null instead of
  // propagating.
  try {
    nearest = GeometryEngine.nearestCoordinate(this, point)
  } catch (ex: ArcGISRuntimeException) {
    Log.e(TAG, "GeometryEngine.nearestCoordinate failed!", ex)
    // Runtime exceptions log their cause on a separate line.
    Log.e(TAG, "\tcause: ", ex.cause)
  } catch (ex: Throwable) {
    Log.e(TAG, "GeometryEngine.nearestCoordinate failed!", ex)
  }

  return nearest
}

/**
 * Gets the start point in the multipart. The start point is the first vertex along the first path
 * of a multipart.
 *
 * @return Geometry first point.
 */
val Geometry?.firstPoint: Point?
  get() = when (this) {
    is Point -> this
    is Multipart -> this.parts?.firstOrNull()?.startPoint
    else -> null
  }

/**
 * Gets the end point in the multipart. The end point is the last vertex along the last path of a
 * multipart.
 *
 * @return Geometry last point.
 */
val Geometry?.lastPoint: Point?
  get() = when (this) {
    is Point -> this
    is Multipart -> this.parts?.lastOrNull()?.endPoint
    else -> null
  }

/**
 * Calculates the geodetic distance between this Point and a given Point. This point is first
 * projected to the spatial reference of the given point.
 *
 * @param point Point geometry.
 * @param distanceUnit Unit the distance value is returned in; METERS by default
 * @param azimuthUnit Unit of the azimuths; DEGREES by default
 * @param curveType Geodetic curve type; GEODESIC by default
 * @return Double The distance between this Point and a given Point; returns Double.NaN if either
 * point has no spatial reference or the calculation fails.
 */
fun Point.distanceGeodesic(
    point: Point, distanceUnit: LinearUnit = LinearUnit(LinearUnitId.METERS),
    azimuthUnit: AngularUnit = AngularUnit(AngularUnitId.DEGREES),
    curveType: GeodeticCurveType = GeodeticCurveType.GEODESIC
): Double {
  // Without both spatial references, the receiver cannot be projected onto the other point's
  // reference, so NaN is returned.
  if (this.spatialReference == null || point.spatialReference == null) {
    return Double.NaN
  }

  return try {
    // Both points must share a spatial reference before measuring. A failed projection or a null
    // result also gives NaN.
    val p1 = project(point.spatialReference) ?: return Double.NaN
    GeometryEngine.distanceGeodetic(p1, point, distanceUnit, azimuthUnit, curveType)?.distance
      ?: Double.NaN
  } catch (ex: ArcGISRuntimeException) {
    Log.e(TAG, "getDistance: distanceGeodesic failed! ", ex)
    Double.NaN
  }
}

/**
 * Normalizes Z values for geometry based on layer information.
 *
 * @param layerInfo Layer information
 * @return Geometry geometry instance containing normalized Z values
 */
fun Geometry.normalizeZValues(layerInfo: ArcGISFeatureLayerInfo): Geometry {
  var geometry = this
  // Z is stripped when the layer has no Z. It is added with the layer default only when the
  // geometry lacks Z and the layer enables Z defaults. Otherwise the receiver is returned as is.
  if (hasZ() && !layerInfo.hasZ()) {
      geometry = GeometryEngine.removeZ(this)
  } else if (!hasZ() && layerInfo.hasZ() && layerInfo.isZDefaultsEnabled) {
    geometry = GeometryEngine.setZ(this, layerInfo.zDefault)
  }
  return geometry
}

/**
 * Normalizes Z values for geometry based on the layer information of a feature table.
 *
 * @param featureTable Feature table whose layer information is used
 * @return Geometry geometry instance containing normalized Z values
 */
fun Geometry.normalizeZValues(featureTable: FeatureTable): Geometry {
  var geometry = this
  // Only ArcGISFeatureTable exposes layer info. For any other table the geometry is returned
  // unchanged.
  if (featureTable is ArcGISFeatureTable) {
    val layerInfo = featureTable.layerInfo
    geometry = normalizeZValues(layerInfo)
  }
  return geometry
}

/**
 * Calculates the geodetic length (for a LinearUnit) or the geodetic area (for an AreaUnit) of
 * this geometry. An empty geometry measures 0.
 *
 * @param unit LinearUnit or AreaUnit
 * @return Double calculated measurement
 */
fun Geometry.measure(unit: Unit): Double {
    // An empty geometry returns 0.0 before the unit is checked, so even an unsupported unit does
    // not throw for it.
    return when {
        isEmpty -> 0.0
        unit is LinearUnit -> GeometryEngine.lengthGeodetic(this, unit, GeodeticCurveType.GEODESIC)
        unit is AreaUnit -> GeometryEngine.areaGeodetic(this, unit, GeodeticCurveType.GEODESIC)
        else -> throw UnsupportedOperationException("Unit type not supported")
    }
}

/**
 * True only for a Multipart with two or more parts. A single part, null parts or a non-multipart
 * geometry gives false.
 */
val Geometry?.hasMultiparts: Boolean
  get() = (this as? Multipart)?.parts?.size?.let { it > 1 } ?: false
