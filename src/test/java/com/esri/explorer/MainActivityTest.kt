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
}
