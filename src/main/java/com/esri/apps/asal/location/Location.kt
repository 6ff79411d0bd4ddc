/*
 * Describes one position fix as a read-only contract. It holds a point geometry with fix type,
 * timestamps and accuracies, optional quality figures such as dilution-of-precision values and
 * satellite data, and the provider that produced the fix. Implementations supply the values, and
 * callers derive changed fixes through copy and serialize them with toJson. The two accuracy
 * members feed the 95 percent confidence extensions in LocationKt.
 */
package com.esri.apps.asal.location

import com.esri.apps.asal.geometry.Point
import org.json.JSONException

interface Location{

    val geometry: Point

    val fixType: FixType
    val timestampMillis: Long
    val localReceivedTimeMillis: Long
    val horizontalAccuracyMeters: Double
    val verticalAccuracyMeters: Double

    val accuracyType: AccuracyType
    /**
     * From here down to deviceAzimuth the members are nullable and may be missing from a fix,
     * whereas the members above always carry a value.
     */
    val course: Double?
    val speedMetersPerSecond: Double?
    val pDop: Double?
    val hDop: Double?
    val vDop: Double?
    val dGpsAgeSeconds: Double?
    val stationId: Int?

    val geoIdSeparation: Double?
    val satelliteInfoList: List<SatelliteInfo>
    val deviceAzimuth: Double?

    val isLastKnown: Boolean
    val hasExtendedGnssMetadata: Boolean

    val providerName: String
    val providerType: ProviderType

    @Throws(JSONException::class)
    fun toJson(): String

    /**
     * Every parameter defaults to the receiver's current value, so a caller names only the fields
     * to change, and hasGnssMetadata is seeded from hasExtendedGnssMetadata. The body declared
     * here returns this instance unchanged.
     */
    fun copy(
            geometry: Point = this.geometry,
            fixType: FixType = this.fixType,
            timestampMillis: Long = this.timestampMillis,
            localReceivedTimeMillis: Long = this.localReceivedTimeMillis,
            horizontalAccuracyMeters: Double = this.horizontalAccuracyMeters,
            verticalAccuracyMeters: Double = this.verticalAccuracyMeters,
            accuracyType: AccuracyType = this.accuracyType,
            course: Double? = this.course,
            speedMetersPerSecond: Double? = this.speedMetersPerSecond,
            pDop: Double? = this.pDop,
            hDop: Double? = this.hDop,
            vDop: Double? = this.vDop,
            dGpsAgeSeconds: Double? = this.dGpsAgeSeconds,
            stationId: Int? = this.stationId,
            satelliteInfoList: List<SatelliteInfo> = this.satelliteInfoList,
            geoIdSeparation: Double? = this.geoIdSeparation,
            isLastKnown: Boolean = this.isLastKnown,
            hasGnssMetadata: Boolean = this.hasExtendedGnssMetadata,
            providerName: String = this.providerName,
            providerType: ProviderType = this.providerType,
            deviceAzimuth: Double? = this.deviceAzimuth): Location = this

    enum class ProviderType {
        GOOGLE_FUSED_API,
        GOOGLE_FUSED_API_NETWORK_ONLY,
        LOCATION_MANAGER,
        NMEA,
        LOCATION_EXTRAS,
        BLUETOOTH_DEVICE,
        ALL_IN_ONE,
        MANUAL
    }
}
