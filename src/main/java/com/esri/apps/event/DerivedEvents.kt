package com.esri.apps.event

/**
 * Raises the source's arguments passed through mapper.
 */
class MappedEvent<T, R>(private val source: Event<T>, private val mapper: (T) -> R) : WrapperEvent<R>() {
    private val handler: (Any, T) -> Unit = { sender, args -> raise(sender, mapper(args)) }

    override fun onRegister() = source.subscribe(handler)

    override fun onUnregister() = source.unsubscribe(handler)
}

/**
 * Raises only the source's arguments that satisfy predicate.
 */
class ConditionalEvent<T>(private val source: Event<T>, private val predicate: (T) -> Boolean) : WrapperEvent<T>() {
    private val handler: (Any, T) -> Unit = { sender, args -> if (predicate(args)) raise(sender, args) }

    override fun onRegister() = source.subscribe(handler)

    override fun onUnregister() = source.unsubscribe(handler)
}

/**
 * Raises whenever any of events is raised.
 */
class CompositeEvent<T>(private val events: List<Event<T>>) : WrapperEvent<T>() {
    private val handler: (Any, T) -> Unit = { sender, args -> raise(sender, args) }

    override fun onRegister() = events.forEach { it.subscribe(handler) }

    override fun onUnregister() = events.forEach { it.unsubscribe(handler) }
}
