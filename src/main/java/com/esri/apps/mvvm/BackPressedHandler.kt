/*
 * Declares a single back-press callback that returns a Boolean result.
 */
package com.esri.apps.mvvm

interface BackPressedHandler {
    fun onBackPressed(): Boolean
}
