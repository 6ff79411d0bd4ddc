package com.esri.apps.stream

import com.esri.apps.event.Event

/**
 * A source of updates, raised on [streamUpdatedEvent].
 */
interface Stream<T> {
    val streamUpdatedEvent: Event<T>
}

fun <T> Stream<T>.subscribe(handler: (Any, T) -> Unit) = streamUpdatedEvent.subscribe(handler)

fun <T> Stream<T>.unsubscribe(handler: (Any, T) -> Unit) = streamUpdatedEvent.unsubscribe(handler)
