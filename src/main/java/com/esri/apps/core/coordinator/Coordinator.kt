package com.esri.apps.core.coordinator

/**
 * Runs one user flow once started.
 */
interface Coordinator {
    fun start()
}
