package com.esri.apps.event

/**
 * An event that hooks its source up (onRegister) when the first handler subscribes and unhooks it
 * (onUnregister) when the last one leaves.
 */
abstract class WrapperEvent<T> : Event<T> {
    protected val raisableEvent = RaisableEventImpl<T>()

    protected abstract fun onRegister()

    protected abstract fun onUnregister()

    protected fun raise(sender: Any, args: T) = raisableEvent.raise(sender, args)

    @Synchronized
    override fun subscribe(handler: (Any, T) -> Unit) {
        val first = !raisableEvent.hasHandlers()
        raisableEvent.subscribe(handler)
        if (first) onRegister()
    }

    @Synchronized
    override fun unsubscribe(handler: (Any, T) -> Unit) {
        if (!raisableEvent.hasHandlers()) return
        raisableEvent.unsubscribe(handler)
        if (!raisableEvent.hasHandlers()) onUnregister()
    }
}
