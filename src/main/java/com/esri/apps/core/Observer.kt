package com.esri.apps.core

/**
 * Something that observes a source between [startObserving] and [stopObserving].
 */
interface Observer {
    fun startObserving()

    fun stopObserving()
}
