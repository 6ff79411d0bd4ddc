package com.esri.apps.androidlocation.heading

import com.esri.apps.event.RaisableEventImpl
import com.esri.apps.stream.Stream

/**
 * Headings in degrees, raised in the order they are written.
 */
class HeadingStream : Stream<Double> {
    private val event = RaisableEventImpl<Double>()

    override val streamUpdatedEvent = event.readOnlyEvent

    fun writeSync(heading: Double) = event.raise(this, heading)
}
