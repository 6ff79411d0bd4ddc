package com.esri.apps.event

/**
 * A handler bound to an event, so that it can be subscribed and unsubscribed as one.
 */
class EventSubscription<T>(private val event: Event<T>, private val handler: (Any, T) -> Unit) {
    fun subscribe() = event.subscribe(handler)

    fun unsubscribe() = event.unsubscribe(handler)
}
