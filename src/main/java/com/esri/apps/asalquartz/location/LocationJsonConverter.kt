/*
 * Serializes a location to a flat JSON object and parses one back into LocationData rather than a
 * full location. Optional values are written only when present, and fromJson checks each optional
 * key before reading it. A round trip therefore keeps an absent z, wkid, course or speed absent.
 */
package com.esri.apps.asalquartz.location

import com.esri.apps.asal.geometry.Point
import com.esri.apps.asal.location.Location
import com.esri.apps.asalquartz.geometry.AndroidQuartzPoint
import com.esri.apps.asalquartz.geometry.AndroidQuartzSpatialReference
import com.esri.arcgisruntime.geometry.SpatialReference
import org.json.JSONException
import org.json.JSONObject

/**
 * Writes and reads the position, accuracies, course, speed and time of a location as JSON.
 */
object LocationJsonConverter {

    class LocationData(
        val geometry: Point,
        val accuracy: Double,
        val verticalAccuracy: Double,
        val course: Double?,
        val speed: Double?,
        val timestamp: Long
    )

    /**
     * x, y and timestamp are always written. NaN accuracies are left out; e.g. a NaN vertical
     * accuracy yields no verticalAccuracy key.
     */
    @Throws(JSONException::class)
    fun toJson(location: Location): String = JSONObject().apply {
        val point = location.geometry
        put("x", point.x)
        put("y", point.y)
        point.z?.let { put("z", it) }
        point.spatialReference?.let { put("wkid", it.wkid) }
        location.horizontalAccuracyMeters.takeUnless { it.isNaN() }?.let { put("accuracy", it) }
        location.verticalAccuracyMeters.takeUnless { it.isNaN() }?.let { put("verticalAccuracy", it) }
        location.course?.let { put("course", it) }
        location.speedMetersPerSecond?.let { put("speed", it) }
        put("timestamp", location.timestampMillis)
    }.toString()

    /**
     * Throws JSONException when x, y or timestamp is missing. Missing accuracies come back as NaN
     * through optDouble.
     */
    @Throws(JSONException::class)
    fun fromJson(json: String): LocationData = JSONObject(json).run {
        // The wkid is turned back into a runtime spatial reference.
        val spatialReference = if (has("wkid")) AndroidQuartzSpatialReference(SpatialReference.create(getInt("wkid"))) else null
        LocationData(
            AndroidQuartzPoint(getDouble("x"), getDouble("y"), if (has("z")) getDouble("z") else null, spatialReference),
            optDouble("accuracy"),
            optDouble("verticalAccuracy"),
            if (has("course")) getDouble("course") else null,
            if (has("speed")) getDouble("speed") else null,
            getLong("timestamp")
        )
    }
}
