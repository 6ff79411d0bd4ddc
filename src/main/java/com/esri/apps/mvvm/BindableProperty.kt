package com.esri.apps.mvvm

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property without an id of its own: setting a different value notifies every property of the owner.
 */
class BindableProperty<T> : ReadWriteProperty<BaseObservable, T> {
    private var value: T? = null

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: BaseObservable, property: KProperty<*>): T = value as T

    override fun setValue(thisRef: BaseObservable, property: KProperty<*>, value: T) {
        val old = this.value
        this.value = value
        thisRef.notifyPropertyChanged(old, value, BR._all)
    }
}
