package com.esri.apps.event.observable

import com.esri.apps.event.Event
import com.esri.apps.event.RaisableEventImpl

/**
 * A value whose changes are raised on [valueChangedEvent].
 */
interface ObservableValue<T> {
    val value: T
    val valueChangedEvent: Event<T>
}

interface MutableObservableValue<T> : ObservableValue<T> {
    override var value: T
}

/**
 * Raises valueChangedEvent with the new value whenever a different value is set.
 */
class MutableObservableValueImpl<T>(initialValue: T) : MutableObservableValue<T> {
    private val _valueChangedEvent = RaisableEventImpl<T>()
    override val valueChangedEvent: Event<T> = _valueChangedEvent.readOnlyEvent

    override var value: T = initialValue
        set(newValue) {
            if (field == newValue) return
            field = newValue
            _valueChangedEvent.raise(this, newValue)
        }
}
