/*
 * Observable contract exposing a writable busy flag for binding.
 */
package com.esri.apps.mvvmcomponents.busy

import androidx.databinding.Observable

interface BusyStatus : Observable {
    var isBusy: Boolean
}
