/*
 * Lambda wrappers for Observable property-change callbacks: each builds an
 * OnPropertyChangedCallback, registers it on the receiver, and returns it so the caller can later
 * pass it to removeOnPropertyChangedCallback.
 */
package com.esri.apps.mvvmcomponents.databinding

import androidx.databinding.Observable

/**
 * See
 * [Observable.OnPropertyChangedCallback]
 */
fun Observable.addOnPropertyChangedCallback(
    callback: (sender: Observable?, propertyId: Int) -> Unit
): Observable.OnPropertyChangedCallback {
    val onPropertyChangedCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            callback(sender, propertyId)
        }
    }
    addOnPropertyChangedCallback(onPropertyChangedCallback)
    return onPropertyChangedCallback
}

/**
 * See
 * [Observable.OnPropertyChangedCallback]
 */
fun Observable.addOnPropertyChangedCallback(
    expectedPropertyId: Int,
    action: () -> Unit
): Observable.OnPropertyChangedCallback {
    val onPropertyChangedCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            // Only an exact id match runs the action, so a change reported for all properties (id
            // 0) is ignored unless expectedPropertyId is 0.
            if (propertyId == expectedPropertyId) {
                action()
            }
        }
    }
    addOnPropertyChangedCallback(onPropertyChangedCallback)
    return onPropertyChangedCallback
}
