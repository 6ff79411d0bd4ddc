/*
 * Builds the app's location from a runtime location, reading extra metadata when it is an NMEA
 * location. The public constructor maps every field once: NaN numbers become null, and the local
 * receive time is stamped. The private constructor takes all fields directly, so copy can rebuild
 * a location with a matching runtime location. toJson hands off to LocationJsonConverter.
 */
package com.esri.apps.asalquartz.location

import com.esri.apps.asal.geometry.Point
import com.esri.apps.asal.location.AccuracyType
import com.esri.apps.asal.location.FixType
import com.esri.apps.asal.location.Location
import com.esri.apps.asal.location.SatelliteInfo
import com.esri.apps.asalquartz.geometry.AndroidQuartzPoint
import com.esri.arcgisruntime.location.LocationDataSource
import com.esri.arcgisruntime.location.NmeaDataSource
import java.util.Calendar

/**
 * A location read from a runtime location. NMEA fixes add the fix type, dilutions, geoid
 * separation, differential age and station; their accuracy comes from GST error estimates.
 */
class AndroidQuartzLocation private constructor(
    val runtimeLocation: LocationDataSource.Location,
    override val geometry: Point,
    override val fixType: FixType,
    override val timestampMillis: Long,
    override val localReceivedTimeMillis: Long,
    override val horizontalAccuracyMeters: Double,
    override val verticalAccuracyMeters: Double,
    override val accuracyType: AccuracyType,
    override val course: Double?,
    override val speedMetersPerSecond: Double?,
    override val pDop: Double?,
    override val hDop: Double?,
    override val vDop: Double?,
    override val dGpsAgeSeconds: Double?,
    override val stationId: Int?,
    override val satelliteInfoList: List<SatelliteInfo>,
    override val geoIdSeparation: Double?,
    override val isLastKnown: Boolean,
    override val hasExtendedGnssMetadata: Boolean,
    override val providerName: String,
    override val providerType: Location.ProviderType,
    override val deviceAzimuth: Double?
) : Location {

    /**
     * A non-NMEA location gets fix type STANDARD (a null fix type isn't INVALID), the GGA accuracy
     * type, null dilutions, age, station and separation, and provider "runtime" of type
     * LOCATION_MANAGER. An NMEA location is GST unless its horizontal accuracy is NaN. A missing
     * timestamp becomes 0 and a negative station id becomes null. The satellite list starts empty.
     */
    constructor(runtimeLocation: LocationDataSource.Location) : this(
        runtimeLocation,
        AndroidQuartzPoint(runtimeLocation.position),
        runtimeLocation.nmea?.fixType.let { if (it == NmeaDataSource.Location.FixType.INVALID) FixType.INVALID else FixType.STANDARD },
        runtimeLocation.timeStamp?.timeInMillis ?: 0L,
        System.currentTimeMillis(),
        runtimeLocation.horizontalAccuracy,
        runtimeLocation.verticalAccuracy,
        if (runtimeLocation.nmea != null && !runtimeLocation.horizontalAccuracy.isNaN()) AccuracyType.GST else AccuracyType.GGA,
        runtimeLocation.course.valid(),
        runtimeLocation.velocity.valid(),
        runtimeLocation.nmea?.pdop.valid(),
        runtimeLocation.nmea?.hdop.valid(),
        runtimeLocation.nmea?.vdop.valid(),
        runtimeLocation.nmea?.differentialAge.valid(),
        runtimeLocation.nmea?.stationId?.takeIf { it >= 0 },
        emptyList(),
        runtimeLocation.nmea?.geoidSeparation.valid(),
        runtimeLocation.isLastKnown,
        runtimeLocation.nmea != null,
        if (runtimeLocation.nmea != null) "nmea" else "runtime",
        if (runtimeLocation.nmea != null) Location.ProviderType.NMEA else Location.ProviderType.LOCATION_MANAGER,
        null
    )

    /**
     * geometry must be an AndroidQuartzPoint or the cast throws. The new runtime location is a
     * plain one, so its nmea view is null. Null speed and course become NaN, and the time is set
     * from timestampMillis.
     */
    override fun copy(
        geometry: Point, fixType: FixType, timestampMillis: Long, localReceivedTimeMillis: Long,
        horizontalAccuracyMeters: Double, verticalAccuracyMeters: Double, accuracyType: AccuracyType, course: Double?,
        speedMetersPerSecond: Double?, pDop: Double?, hDop: Double?, vDop: Double?, dGpsAgeSeconds: Double?,
        stationId: Int?, satelliteInfoList: List<SatelliteInfo>, geoIdSeparation: Double?, isLastKnown: Boolean,
        hasGnssMetadata: Boolean, providerName: String, providerType: Location.ProviderType, deviceAzimuth: Double?
    ): Location = AndroidQuartzLocation(
        LocationDataSource.Location((geometry as AndroidQuartzPoint).runtimePoint, horizontalAccuracyMeters, verticalAccuracyMeters,
            speedMetersPerSecond ?: Double.NaN, course ?: Double.NaN, isLastKnown,
            Calendar.getInstance().apply { timeInMillis = timestampMillis }),
        geometry, fixType, timestampMillis, localReceivedTimeMillis, horizontalAccuracyMeters, verticalAccuracyMeters,
        accuracyType, course, speedMetersPerSecond, pDop, hDop, vDop, dGpsAgeSeconds, stationId, satelliteInfoList,
        geoIdSeparation, isLastKnown, hasGnssMetadata, providerName, providerType, deviceAzimuth
    )

    /**
     * Only position, accuracies, course, speed and timestamp reach the JSON.
     */
    override fun toJson() = LocationJsonConverter.toJson(this)
}

/**
 * Non-null only for NMEA runtime locations.
 */
private val LocationDataSource.Location.nmea get() = this as? NmeaDataSource.Location

/**
 * Both null and NaN give null; e.g. a NaN course yields a null course.
 */
private fun Double?.valid() = this?.takeUnless { it.isNaN() }
