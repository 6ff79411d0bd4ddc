/*
 * Turns off shifting mode by reflection: it finds the BottomNavigationMenuView child and sets its
 * private mShiftingMode field to false. Any failure, including a missing field, is logged rather
 * than thrown.
 */
package com.esri.apps.views.extensions

import android.util.Log

import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView

fun BottomNavigationView.disableShiftingMode() {
    try {
        val menuView = this.findChild { it is BottomNavigationMenuView } as BottomNavigationMenuView?
        menuView?.let {
            val field = it.javaClass.getDeclaredField("mShiftingMode")
            field.isAccessible = true
            field.setBoolean(menuView, false)
            field.isAccessible = false
        }
    } catch (e: Throwable) {
        Log.e("BottomNavigationViewExt", "Failed to disable shift mode", e)
    }
}
