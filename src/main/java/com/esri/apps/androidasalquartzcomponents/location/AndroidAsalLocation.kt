/*
 * Adapts an Android platform location to the shared Location interface. Position, fix time,
 * horizontal accuracy, course and speed are read live from the wrapped object. The GNSS extras
 * (DOP values, station, satellites, geoid separation, azimuth) are plain fields that start at
 * defaults and can be set only inside this module, as copy does. fromJson and copy each build a
 * fresh Android location from coordinates projected to WGS84 and wrap it in a new instance, so
 * neither changes the instance it starts from.
 */
package com.esri.apps.androidasalquartzcomponents.location

import android.os.Build
import com.esri.apps.asal.geometry.Point
import com.esri.apps.asal.location.AccuracyType
import com.esri.apps.asal.location.FixType
import com.esri.apps.asal.location.Location
import com.esri.apps.asal.location.SatelliteInfo
import com.esri.apps.asalquartz.geometry.AndroidQuartzPoint
import com.esri.apps.asalquartz.location.LocationJsonConverter
import com.esri.arcgisruntime.geometry.SpatialReferences

class AndroidAsalLocation(val androidLocation: android.location.Location) : Location {
    /**
     * A new WGS84 point is built from longitude, latitude and altitude on every read.
     */
    override val geometry: Point get() = AndroidQuartzPoint(com.esri.arcgisruntime.geometry.Point(androidLocation.longitude, androidLocation.latitude, androidLocation.altitude, SpatialReferences.getWgs84())) as Point
    /**
     * A null provider becomes an empty string.
     */
    override var providerName: String = androidLocation.provider ?: ""
        internal set
    override var providerType: Location.ProviderType = androidLocation.getProviderType()
        internal set
    /**
     * Captured once at construction: STANDARD or INVALID depending on isValid at that moment.
     */
    override var fixType: FixType = if (androidLocation.isValid) FixType.STANDARD else FixType.INVALID
        internal set
    override val timestampMillis: Long get() = androidLocation.time
    /**
     * Records when this wrapper was created, not when the fix was taken; timestampMillis holds the
     * fix time.
     */
    override val localReceivedTimeMillis: Long = System.currentTimeMillis()
    override val horizontalAccuracyMeters: Double get() = androidLocation.accuracy.toDouble()
    /**
     * Vertical accuracy is read only on API 26 and later, so older devices report 0.0.
     */
    override var verticalAccuracyMeters: Double =
            if (Build.VERSION.SDK_INT < 26) 0.0
            else androidLocation.verticalAccuracyMeters.toDouble()
        internal set
    override val accuracyType: AccuracyType = AccuracyType.GGA
    override val course: Double? get() = if (androidLocation.hasBearing()) androidLocation.bearing.toDouble() else null
    override val speedMetersPerSecond: Double? get() = if (androidLocation.hasSpeed()) androidLocation.speed.toDouble() else null
    /**
     * deviceAzimuth and the DOP values start at 0.0 rather than null, while stationId starts as
     * null.
     */
    override var deviceAzimuth: Double? = 0.0
        internal set
    override var pDop: Double? = 0.0
        internal set
    override var hDop: Double? = 0.0
        internal set
    override var vDop: Double? = 0.0
        internal set
    override var dGpsAgeSeconds: Double? = 0.0
        internal set
    override var stationId: Int? = null
        internal set
    override var satelliteInfoList: List<SatelliteInfo> = emptyList()
        internal set
    override var geoIdSeparation: Double? = 0.0
        internal set
    override var hasExtendedGnssMetadata: Boolean = false
        internal set
    override var isLastKnown: Boolean = false
        internal set
    override fun toJson(): String {
        return LocationJsonConverter.toJson(this)
    }

    companion object {
        fun fromJson(json: String): Location {
            val data = LocationJsonConverter.fromJson(json)

            // The rebuilt location gets an empty provider. Its providerType and fixType come from
            // the constructor, and its GNSS extras keep their defaults instead of being read from
            // the JSON.
            val androidLocation = android.location.Location("")
            androidLocation.accuracy = data.accuracy.toFloat()

            if (Build.VERSION.SDK_INT >= 26) {
                androidLocation.verticalAccuracyMeters = data.verticalAccuracy.toFloat()
            }

            data.course?.let {
                androidLocation.bearing = it.toFloat()
            }

            data.speed?.let {
                androidLocation.speed = it.toFloat()
            }

            // If projection to WGS84 returns null, latitude, longitude and altitude are left
            // unset; a missing z gives altitude 0.0.
            data.geometry.project(com.esri.apps.asal.geometry.SpatialReferences.wgs84)?.let { polygon ->
                androidLocation.latitude = polygon.y
                androidLocation.longitude = polygon.x
                androidLocation.altitude = polygon.z ?: 0.0
            }
            androidLocation.time = data.timestamp

            return AndroidAsalLocation(androidLocation)
        }
    }

    override fun copy(geometry: Point, fixType: FixType, timestampMillis: Long, localReceivedTimeMillis: Long, horizontalAccuracyMeters: Double, verticalAccuracyMeters: Double, accuracyType: AccuracyType, course: Double?, speedMetersPerSecond: Double?, pDop: Double?, hDop: Double?, vDop: Double?, dGpsAgeSeconds: Double?, stationId: Int?, satelliteInfoList: List<SatelliteInfo>, geoIdSeparation: Double?, isLastKnown: Boolean, hasGnssMetadata: Boolean, providerName: String, providerType: Location.ProviderType, deviceAzimuth: Double?): Location {
        // The new platform location is created with the current provider name; the providerName
        // argument is applied afterwards, on the wrapper only.
        return AndroidAsalLocation(android.location.Location(this.providerName).apply {
            geometry.project(com.esri.apps.asal.geometry.SpatialReferences.wgs84)?.let { polygon ->
                latitude = polygon.y
                longitude = polygon.x
                altitude = polygon.z ?: 0.0
            }
            accuracy = horizontalAccuracyMeters.toFloat()
            course?.let {
                bearing = it.toFloat()
            }
            speedMetersPerSecond?.let {
                speed = it.toFloat()
            }
            time = timestampMillis
        }).apply {
            // These fields have internal setters, so they are assigned after construction. Null
            // DOP values, age and separation become 0.0 and a null stationId becomes 0, while a
            // null deviceAzimuth stays null.
            this.verticalAccuracyMeters = verticalAccuracyMeters
            this.pDop = pDop ?: 0.0
            this.hDop = hDop ?: 0.0
            this.vDop = vDop ?: 0.0
            this.dGpsAgeSeconds = dGpsAgeSeconds ?: 0.0
            this.stationId = stationId ?: 0
            this.fixType = fixType
            this.satelliteInfoList = satelliteInfoList
            this.geoIdSeparation = geoIdSeparation ?: 0.0
            this.hasExtendedGnssMetadata = hasGnssMetadata
            this.providerName = providerName
            this.providerType = providerType
            this.deviceAzimuth = deviceAzimuth
        }
    }
}
