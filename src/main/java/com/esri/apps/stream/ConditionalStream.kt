/*
 * Exposes a stream whose update event is a ConditionalEvent built over the source stream's event
 * and the given predicate.
 */
package com.esri.apps.stream

import com.esri.apps.event.ConditionalEvent
import com.esri.apps.event.Event

class ConditionalStream<T>(sourceStream: Stream<T>, predicate: (T) -> Boolean) : Stream<T> {
    private val _streamUpdatedEvent: ConditionalEvent<T> =
        ConditionalEvent<T>(sourceStream.streamUpdatedEvent, { predicate(it) })

    override val streamUpdatedEvent: Event<T> = _streamUpdatedEvent
}
