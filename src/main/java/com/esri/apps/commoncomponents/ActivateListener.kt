/*
 * A callback pair for when something becomes active and when it stops.
 */
package com.esri.apps.commoncomponents

interface ActivateListener {
    fun onActivated()
    fun onDeactivated()
}
