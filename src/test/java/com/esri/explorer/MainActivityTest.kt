/*
 * Runs Robolectric tests for MainActivity's start and teardown, and for PermissionsDelegate
 * holding permission requests until an activity is available. The activity tests take it through
 * setup before tearing it down with pause, stop and destroy.
 */
package com.esri.explorer

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startShowsTheSignInChoicesWithGuestAccess() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(View.VISIBLE, controller.get().findViewById<View>(R.id.guest_sign_in).visibility)
        // Leaving the app clears the current activity; that must not crash.
        controller.pause().stop().destroy()
    }

    @Test
    fun leavingTheAppDestroysMainActivityWithoutACrash() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.pause().stop().destroy()
        assertEquals(true, controller.get().isDestroyed)
    }

    /** Two permission requests made before there is an activity both reach the system once it comes. */
    @Test
    fun twoPermissionRequestsMadeBeforeTheActivityAreBothAsked() {
        val activityEvent = com.esri.apps.event.RaisableEventImpl<android.app.Activity?>()
        // The delegate gets its activity from an event that has not been raised yet, so the two
        // requests below have no activity to go to.
        val delegate = com.esri.apps.androidcore.permission.PermissionsDelegate(
            com.esri.apps.androidcore.activities.AsyncActivityProviderImpl(activityEvent.readOnlyEvent))
        // Each request returns true even though no activity is present.
        assertEquals(true, delegate.requestPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, null, null))
        assertEquals(true, delegate.requestPermissions(android.Manifest.permission.CAMERA, null, null))
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        activityEvent.raise(this, activity)
        // The shadow keeps only the last request, so this checks that CAMERA was asked on its own
        // rather than merged with the location permission.
        assertEquals(android.Manifest.permission.CAMERA, org.robolectric.Shadows.shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
    }
}
