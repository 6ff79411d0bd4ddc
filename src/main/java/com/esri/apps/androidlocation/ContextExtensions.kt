/*
 * Gives any Context the system LocationManager, cast from getSystemService.
 */
package com.esri.apps.androidlocation

import android.content.Context
import android.location.LocationManager

val Context.locationManager: LocationManager
    get() = getSystemService(Context.LOCATION_SERVICE) as LocationManager
