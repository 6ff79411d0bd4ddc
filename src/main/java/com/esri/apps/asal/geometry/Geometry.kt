package com.esri.apps.asal.geometry

/**
 * Geometry as the app sees it, apart from any map runtime.
 */
interface Geometry {
    val spatialReference: SpatialReference?
    val extent: Envelope
}

interface Point : Geometry {
    val x: Double
    val y: Double
    val z: Double?
    val hasZ: Boolean

    /** Null when the point cannot be projected. */
    fun project(spatialReference: SpatialReference): Point?
}

interface Envelope : Geometry {
    val center: Point
}

interface Polyline : Geometry

interface Polygon : Geometry

interface SpatialReference {
    val wkid: Int
}

object SpatialReferences {
    val wgs84: SpatialReference = object : SpatialReference {
        override val wkid = 4326
    }
}

/** A transformation between two geographic coordinate systems. */
interface DatumTransformation
