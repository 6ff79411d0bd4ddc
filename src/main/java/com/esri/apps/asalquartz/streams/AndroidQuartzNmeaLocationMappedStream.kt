/*
 * Exposes locations parsed from a byte-array stream as a Location stream, routing every byte array
 * through one AndroidQuartzNmeaParser. Subscriptions to the byte source and to the parser's event
 * are made in onRegister and removed in onUnregister.
 */
package com.esri.apps.asalquartz.streams

import com.esri.apps.asal.location.Location
import com.esri.apps.asalquartz.nmeaparser.AndroidQuartzNmeaParser
import com.esri.apps.event.Event
import com.esri.apps.event.WrapperEvent
import com.esri.apps.stream.Stream
import com.esri.apps.stream.subscribe
import com.esri.apps.stream.unsubscribe

class AndroidQuartzNmeaLocationMappedStream(
        private val byteArraySourceStream: Stream<ByteArray>
) : Stream<Location> {

    inner class NmeaLocationEvent : WrapperEvent<Location>() {
        override fun onRegister() {
            // The parser handler is attached before bytes start flowing and detached only after
            // they stop, so parsed Locations have a listener throughout.
            nmeaParser.locationParsedEvent.subscribe(nmeaSentenceParsedHandler)
            byteArraySourceStream.subscribe(byteArrayReceivedHandler)
        }
        override fun onUnregister() {
            byteArraySourceStream.unsubscribe(byteArrayReceivedHandler)
            nmeaParser.locationParsedEvent.unsubscribe(nmeaSentenceParsedHandler)
        }

        /**
         * Re-raises with the parser as sender.
         */
        private val nmeaSentenceParsedHandler = { sender: Any, location: Location ->
            raise(sender, location)
        }
    }

    override val streamUpdatedEvent: Event<Location> = NmeaLocationEvent()

    private var nmeaParser = AndroidQuartzNmeaParser()
    private val byteArrayReceivedHandler = { _: Any, bytes: ByteArray ->
        nmeaParser.parse(bytes)
    }

    fun reset() {
        // Clears only the parser's data source; this stream stays subscribed.
        nmeaParser.reset()
    }
}
