/*
 * Presents a location built from a runtime location data source, with averaging statistics
 * attached, through the app's Location interface. Most properties and copy() are forwarded to a
 * wrapped AndroidQuartzLocation. The provider name, provider type and geoid separation come from
 * the constructor instead. Device azimuth, course and speed are fixed to null. The two averaging
 * fields start at zero and must be assigned by the caller after construction.
 */
package com.esri.apps.asalquartz.location

import com.esri.apps.asal.geometry.Point
import com.esri.apps.asal.location.AccuracyType
import com.esri.apps.asal.location.FixType
import com.esri.apps.asal.location.Location
import com.esri.apps.asal.location.SatelliteInfo
import com.esri.arcgisruntime.location.LocationDataSource
import org.json.JSONException

/**
 * The provider name, provider type and geoid separation are stored as given and are never read
 * from the delegate, so they may differ from the wrapped location's own values.
 */
class AndroidQuartzAveragedNmeaLocation(
    location: LocationDataSource.Location,
    override val providerName: String,
    override val providerType: Location.ProviderType,
    override val geoIdSeparation: Double?,
) : Location {

    /**
     * Built once from the constructor's location, it is the single source for every forwarded
     * property, copy() and toJson().
     */
    private val delegate = AndroidQuartzLocation(location)

    override fun copy(
        geometry: Point,
        fixType: FixType,
        timestampMillis: Long,
        localReceivedTimeMillis: Long,
        horizontalAccuracyMeters: Double,
        verticalAccuracyMeters: Double,
        accuracyType: AccuracyType,
        course: Double?,
        speedMetersPerSecond: Double?,
        pDop: Double?,
        hDop: Double?,
        vDop: Double?,
        dGpsAgeSeconds: Double?,
        stationId: Int?,
        satelliteInfoList: List<SatelliteInfo>,
        geoIdSeparation: Double?,
        isLastKnown: Boolean,
        hasGnssMetadata: Boolean,
        providerName: String,
        providerType: Location.ProviderType,
        deviceAzimuth: Double?,
    ): Location {

        // All arguments are passed straight through, so the result is whatever the delegate
        // builds. The averaging count and standard deviation set on this object are not carried
        // into the copy.
        return delegate.copy(
            geometry = geometry,
            fixType = fixType,
            timestampMillis = timestampMillis,
            localReceivedTimeMillis = localReceivedTimeMillis,
            horizontalAccuracyMeters = horizontalAccuracyMeters,
            verticalAccuracyMeters = verticalAccuracyMeters,
            accuracyType = accuracyType,
            course = course,
            speedMetersPerSecond = speedMetersPerSecond,
            pDop = pDop,
            hDop = hDop,
            vDop = vDop,
            dGpsAgeSeconds = dGpsAgeSeconds,
            stationId = stationId,
            satelliteInfoList = satelliteInfoList,
            geoIdSeparation = geoIdSeparation,
            isLastKnown = isLastKnown,
            hasGnssMetadata = hasGnssMetadata,
            providerName = providerName,
            providerType = providerType,
            deviceAzimuth = deviceAzimuth
        )
    }

    override val accuracyType: AccuracyType
        get() = delegate.accuracyType

    override val dGpsAgeSeconds: Double?
        get() = delegate.dGpsAgeSeconds

    /**
     * Fixed to null here even though the delegate is asked for other readings. Course and speed
     * below behave the same way.
     */
    override val deviceAzimuth: Double? = null

    override val fixType: FixType
        get() = delegate.fixType

    override val geometry: Point
        get() = delegate.geometry

    override val hDop: Double?
        get() = delegate.hDop

    override val hasExtendedGnssMetadata: Boolean
        get() = delegate.hasExtendedGnssMetadata

    override val horizontalAccuracyMeters: Double
        get() = delegate.horizontalAccuracyMeters

    override val localReceivedTimeMillis: Long
        get() = delegate.localReceivedTimeMillis

    override val pDop: Double?
        get() = delegate.pDop

    override val satelliteInfoList: List<SatelliteInfo>
        get() = delegate.satelliteInfoList

    override val stationId: Int?
        get() = delegate.stationId

    override val timestampMillis: Long
        get() = delegate.timestampMillis

    override val vDop: Double?
        get() = delegate.vDop

    override val verticalAccuracyMeters: Double
        get() = delegate.verticalAccuracyMeters

    override val isLastKnown: Boolean
        get() = delegate.isLastKnown

    override val course: Double? = null

    override val speedMetersPerSecond: Double? = null

    /**
     * The JSON is produced entirely by the delegate, and this method adds nothing of its own,
     * including the averaging fields below.
     */
    @Throws(JSONException::class)
    override fun toJson(): String {
        return delegate.toJson()
    }

    /**
     * Stays 0 unless set after construction, so a zero may also mean the value was never assigned.
     */
    var numberOfPositionsAveraged : Int = 0
    var horizontalStandardDeviation : Double = 0.0
}
