/*
 * Turns raw NMEA bytes into Location events by feeding them to an NmeaDataSource, whose listener
 * merges each valid fix into a cached Location. A fix with a newer timestamp makes the previously
 * accumulated Location get raised on locationParsedEvent, so each emitted Location combines the
 * fixes that shared one timestamp. Fixes with an equal timestamp are merged silently and older
 * ones are dropped. After any GST accuracy arrives, receivingGST stops non-GST accuracy values
 * from overwriting it.
 */
package com.esri.apps.asalquartz.nmeaparser

import com.esri.apps.asal.location.AccuracyType
import com.esri.apps.asal.location.FixType
import com.esri.apps.asal.location.Location
import com.esri.apps.asal.location.isNewerThan
import com.esri.apps.asal.location.isOlderThan
import com.esri.apps.asal.nmeaparser.NmeaParser
import com.esri.apps.asalquartz.geometry.AndroidQuartzPoint
import com.esri.apps.asalquartz.geometry.AndroidQuartzSpatialReference
import com.esri.apps.asalquartz.location.AndroidQuartzLocation
import com.esri.apps.core.logDebug
import com.esri.apps.event.Event
import com.esri.apps.event.RaisableEventImpl
import com.esri.arcgisruntime.location.NmeaDataSource

class AndroidQuartzNmeaParser : NmeaParser {
    private val _locationParsedEvent = RaisableEventImpl<Location>()
    override val locationParsedEvent: Event<Location> = _locationParsedEvent.readOnlyEvent

    /**
     * Created on the first parse call and cleared by reset, so the next parse builds a fresh
     * source with the listener attached.
     */
    private var nmeaParser: NmeaDataSource? = null
    /**
     * Latches to true after the first merged Location whose accuracyType is GST; nothing here sets
     * it back to false.
     */
    private var receivingGST = false

    /**
     * The Location being accumulated for the current timestamp; it is emitted only once a newer
     * fix arrives.
     */
    internal var cachedLocation: Location? = null

    private fun createNmeaParser() = NmeaDataSource().apply {
        addLocationChangedListener(locationChangeHandler)
    }

    private val locationChangeHandler: (NmeaDataSource.LocationChangedEvent) -> Unit by lazy {
        { locationChangedEvent: NmeaDataSource.LocationChangedEvent ->
            val runtimeLocation = locationChangedEvent.location
            if (runtimeLocation.fixType != NmeaDataSource.Location.FixType.INVALID) {
                val incomingQuartzLocation: Location = AndroidQuartzLocation(runtimeLocation)

                // Each property of the cached Location is overwritten by the incoming one unless the
                // incoming Location is older; older Locations are dropped.
                cachedLocation = cachedLocation
                        ?.let { previousLocation ->
                            when {
                                // Timestamp advanced, so previousLocation is finished and raised
                                // while the merge becomes the new cache; e.g. two sentences at
                                // t=1000 merge, then are raised when a t=2000 fix arrives.
                                incomingQuartzLocation.isNewerThan(previousLocation) ->
                                    // updateWith copies previousLocation, so it's ok to use the old value
                                    // in sendCompleteLocation
                                    updateWith(previousLocation, incomingQuartzLocation)
                                            .also { sendCompleteLocation(previousLocation) }
                                // Equal timestamp: fill in fields from another sentence of the
                                // same time without emitting.
                                !incomingQuartzLocation.isOlderThan(previousLocation) ->
                                    updateWith(previousLocation, incomingQuartzLocation)
                                else -> previousLocation
                            }
                        }
                        ?: incomingQuartzLocation
            }
        }
    }

    /**
     * Locations whose fixType is INVALID are filtered out here rather than raised.
     */
    internal fun sendCompleteLocation(completeLocation: Location) {
        if (completeLocation.fixType != FixType.INVALID) {
            _locationParsedEvent.raise(this, completeLocation)
        }
    }

    /**
     * Any Throwable discards the data source so the next call starts with a new one; the failed
     * bytes are not retried.
     */
    override fun parse(data: ByteArray) {
        try {
            (nmeaParser ?: createNmeaParser()
                .also { nmeaParser = it })
                .parseData(data)
        } catch(e: Throwable) {
            reset()
            logDebug(this, "Error parsing NMEA!")
        }
    }

    /**
     * Null, zero and negative readings count as missing for the DOP and DGPS age fields.
     */
    private fun Double?.isValidNMEAData() = this != null && this > 0

    /**
     * Unlike the check above, zero and negative values pass; only null and NaN are rejected.
     */
    private fun Double?.isValidGeoidSeparation() = this != null && !this.isNaN()

    /**
     * Each field of location replaces original's only if valid: NaN coordinates, negative course
     * or speed, non-positive DOPs and empty satellite lists keep the original, while fixType,
     * timestamps and stationId always come from location. With receivingGST true, a non-GST
     * accuracy of 5.0 keeps the original 1.2.
     */
    internal fun updateWith(original: Location, location: Location)
            = original.copy(
            geometry = AndroidQuartzPoint(
                    x = location.geometry.x.takeUnless { it.isNaN() } ?: original.geometry.x,
                    y = location.geometry.y.takeUnless { it.isNaN() } ?: original.geometry.y,
                    z = location.geometry
                            .takeIf { it.hasZ }
                            ?.z
                            ?.takeUnless { it.isNaN() } ?: original.geometry.z,
                    spatialRef = location.geometry.spatialReference as AndroidQuartzSpatialReference
            ),
            fixType = location.fixType,
            timestampMillis = location.timestampMillis,
            localReceivedTimeMillis = System.currentTimeMillis(),
            horizontalAccuracyMeters = if (location.accuracyType != AccuracyType.GST && receivingGST) original.horizontalAccuracyMeters else location.horizontalAccuracyMeters,
            verticalAccuracyMeters = if (location.accuracyType != AccuracyType.GST && receivingGST) original.verticalAccuracyMeters else location.verticalAccuracyMeters,
            accuracyType = if (receivingGST) AccuracyType.GST else location.accuracyType,
            course = if (location.course?.let { it >= 0 } == true) location.course else original.course,
            speedMetersPerSecond = if (location.speedMetersPerSecond?.let { it >= 0 } == true) location.speedMetersPerSecond else original.speedMetersPerSecond,
            pDop = if (location.pDop.isValidNMEAData()) location.pDop else original.pDop,
            hDop = if (location.hDop.isValidNMEAData()) location.hDop else original.hDop,
            vDop = if (location.vDop.isValidNMEAData()) location.vDop else original.vDop,
            stationId = location.stationId,
            geoIdSeparation = (if (location.geoIdSeparation.isValidGeoidSeparation()) location.geoIdSeparation else original.geoIdSeparation),
            dGpsAgeSeconds = (if (location.dGpsAgeSeconds.isValidNMEAData()) location.dGpsAgeSeconds else null),
            satelliteInfoList = (if (location.satelliteInfoList != null && location.satelliteInfoList!!.isNotEmpty()) location.satelliteInfoList else original.satelliteInfoList),
            providerType = Location.ProviderType.NMEA
    ).also {
        // Set after the copy, so the GST guard applies from the next merge; this Location already
        // carries GST through its own accuracyType.
        receivingGST = receivingGST || location.accuracyType == AccuracyType.GST
    }

    /**
     * Only the data source is dropped; cachedLocation and receivingGST keep their values.
     */
    fun reset() {
        nmeaParser = null
    }
}
