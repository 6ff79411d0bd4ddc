package com.esri.apps.event

operator fun <T> Event<T>.plusAssign(handler: (Any, T) -> Unit) = subscribe(handler)

operator fun <T> Event<T>.minusAssign(handler: (Any, T) -> Unit) = unsubscribe(handler)

/**
 * Subscribes handler and returns the subscription, which unsubscribes it.
 */
fun <T> Event<T>.subscription(handler: (Any, T) -> Unit): EventSubscription<T> =
    EventSubscription(this, handler).apply { subscribe() }

/**
 * Subscribes handler for the next raise only.
 */
fun <T> Event<T>.subscribeOnce(handler: (Any, T) -> Unit) {
    subscribe(object : (Any, T) -> Unit {
        override fun invoke(sender: Any, args: T) {
            unsubscribe(this)
            handler(sender, args)
        }
    })
}

@JvmName("subscribeOnceTo")
fun <T> subscribeOnce(event: Event<T>, handler: (Any, T) -> Unit) = event.subscribeOnce(handler)
