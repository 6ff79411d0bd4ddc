package com.esri.apps.mvvm

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property that notifies [propertyId] when it is set to a different value, then calls [onChange] with the old and
 * new values.
 */
fun <T> BaseObservable.bindable(
    propertyId: Int,
    initialValue: T,
    onChange: ((T, T) -> Unit)? = null
): ReadWriteProperty<BaseObservable, T> = object : ReadWriteProperty<BaseObservable, T> {
    private var value = initialValue

    override fun getValue(thisRef: BaseObservable, property: KProperty<*>): T = value

    override fun setValue(thisRef: BaseObservable, property: KProperty<*>, value: T) {
        val old = this.value
        this.value = value
        if (thisRef.notifyPropertyChanged(old, value, propertyId)) onChange?.invoke(old, value)
    }
}
