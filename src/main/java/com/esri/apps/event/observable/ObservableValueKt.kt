package com.esri.apps.event.observable

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Subscribes to value changed notifications.
 */
fun <T>ObservableValue<T>.subscribe(eventHandler: (sender: Any, newValue: T) -> Unit) =
	valueChangedEvent.subscribe(eventHandler)

fun <T>ObservableValue<T>.unsubscribe(eventHandler: (sender: Any, newValue: T) -> Unit) =
	valueChangedEvent.unsubscribe(eventHandler)

/**
 * Synchronized: Subscribe to change events and then callback with the current property value.
 */
fun <T>ObservableValue<T>.subscribeAndCallbackWithCurrentValue(handler: (sender: Any, newValue: T) -> Unit) {
	// Holding this lock over both steps keeps code that synchronizes on the same object from
	// running between subscribing and the first callback.
	synchronized(this) {
		subscribe(handler)
		handler(this, value)
	}
}

/**
 * Synchronized: Returns a read-only property that allows:
 *
 * 1. A callback when the property changes.
 * 2. The property value to be read (backed by an [ObservableValue]).
 */
fun <T>ObservableValue<T>.delegateWithCurrentValueCallback(onChange: (newValue: T) -> Unit): ReadOnlyProperty<Any, T> {
	// onChange runs once immediately with the current value, then on each change.
	subscribeAndCallbackWithCurrentValue { _, newValue -> onChange(newValue) }
	return delegate
}

/**
 * Returns a read-only property that allows:
 *
 * 1. A callback when the property changes.
 * 2. The property value to be read (backed by an [ObservableValue]).
 */
fun <T>ObservableValue<T>.delegate(onChange: (newValue: T) -> Unit): ReadOnlyProperty<Any, T> {
	// Unlike the variant above, onChange first runs only when the value changes.
	subscribe { _, newValue -> onChange(newValue) }
	return delegate
}

/**
 * Gets a read-only property delegate that is backed by an [ObservableValue].
 */
val <T>ObservableValue<T>.delegate
	get() = object : ReadOnlyProperty<Any, T> {
		// Reads the value on every access rather than capturing it when the delegate is made.
		override fun getValue(thisRef: Any, property: KProperty<*>) = value
	}
