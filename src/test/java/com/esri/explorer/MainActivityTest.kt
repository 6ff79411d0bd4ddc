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
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.guest_sign_in).visibility)
    }

    @Test
    fun leavingTheAppDestroysMainActivityWithoutACrash() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.pause().stop().destroy()
        assertEquals(true, controller.get().isDestroyed)
    }
}
