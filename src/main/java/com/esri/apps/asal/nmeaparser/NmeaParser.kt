package com.esri.apps.asal.nmeaparser

import com.esri.apps.asal.location.Location
import com.esri.apps.event.Event

/**
 * Turns chunks of NMEA sentences into locations.
 */
interface NmeaParser {
    val locationParsedEvent: Event<Location>

    fun parse(data: ByteArray)
}
