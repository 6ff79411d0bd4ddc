/*
 * Adapts runtime geometries to the app's geometry interfaces, with one wrapper class per shape.
 * Each wrapper keeps its runtime object and also hands it to the base class. Spatial reference and
 * extent are wrapped anew on each read, not cached. Points also translate an optional z to and
 * from NaN and project through the runtime geometry engine.
 */
package com.esri.apps.asalquartz.geometry

import com.esri.apps.asal.geometry.Envelope
import com.esri.apps.asal.geometry.Geometry
import com.esri.apps.asal.geometry.Point
import com.esri.apps.asal.geometry.Polygon
import com.esri.apps.asal.geometry.Polyline
import com.esri.apps.asal.geometry.SpatialReference
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Envelope as QuartzEnvelope
import com.esri.arcgisruntime.geometry.Geometry as QuartzGeometry
import com.esri.arcgisruntime.geometry.Multipoint as QuartzMultipoint
import com.esri.arcgisruntime.geometry.Point as QuartzPoint
import com.esri.arcgisruntime.geometry.Polygon as QuartzPolygon
import com.esri.arcgisruntime.geometry.Polyline as QuartzPolyline
import com.esri.arcgisruntime.geometry.SpatialReference as QuartzSpatialReference

/**
 * Geometry backed by a runtime geometry.
 */
open class AndroidQuartzGeometry(val runtimeGeometry: QuartzGeometry) : Geometry {

    /**
     * Null when the runtime geometry has no spatial reference.
     */
    override val spatialReference: SpatialReference?
        get() = runtimeGeometry.spatialReference?.let(::AndroidQuartzSpatialReference)

    override val extent: Envelope
        get() = AndroidQuartzEnvelope(runtimeGeometry.extent)
}

class AndroidQuartzPoint(val runtimePoint: QuartzPoint) : AndroidQuartzGeometry(runtimePoint), Point {

    /**
     * A null z is passed to the runtime as NaN, and a null reference as no reference; e.g. (1.0,
     * 2.0, null, null) builds a point with NaN z and no reference.
     */
    constructor(x: Double, y: Double, z: Double?, spatialRef: AndroidQuartzSpatialReference?) :
            this(QuartzPoint(x, y, z ?: Double.NaN, spatialRef?.runtimeSpatialReference))

    override val x get() = runtimePoint.x
    override val y get() = runtimePoint.y
    /**
     * Null whenever the runtime point reports no z.
     */
    override val z get() = if (runtimePoint.hasZ()) runtimePoint.z else null
    override val hasZ get() = runtimePoint.hasZ()

    /**
     * Runtime exceptions from creating the reference or projecting are caught and give null, as
     * does a projection result that isn't a point.
     */
    override fun project(spatialReference: SpatialReference): Point? = try {
        // A wrapped runtime reference is reused. Any other implementation is rebuilt from its
        // wkid; e.g. SpatialReferences.wgs84 becomes create(4326).
        val runtimeSpatialReference = (spatialReference as? AndroidQuartzSpatialReference)?.runtimeSpatialReference
            ?: QuartzSpatialReference.create(spatialReference.wkid)
        (GeometryEngine.project(runtimePoint, runtimeSpatialReference) as? QuartzPoint)?.let(::AndroidQuartzPoint)
    } catch (e: RuntimeException) {
        null
    }
}

class AndroidQuartzEnvelope(val runtimeEnvelope: QuartzEnvelope) : AndroidQuartzGeometry(runtimeEnvelope), Envelope {
    /**
     * A new point wrapper is made on each read.
     */
    override val center: Point get() = AndroidQuartzPoint(runtimeEnvelope.center)
}

class AndroidQuartzPolyline(val runtimePolyline: QuartzPolyline) : AndroidQuartzGeometry(runtimePolyline), Polyline

class AndroidQuartzPolygon(val runtimePolygon: QuartzPolygon) : AndroidQuartzGeometry(runtimePolygon), Polygon

class AndroidQuartzMultipoint(val runtimeMultipoint: QuartzMultipoint) : AndroidQuartzGeometry(runtimeMultipoint)

class AndroidQuartzSpatialReference(val runtimeSpatialReference: QuartzSpatialReference) : SpatialReference {
    /**
     * Read from the runtime reference on every access.
     */
    override val wkid get() = runtimeSpatialReference.wkid
}
