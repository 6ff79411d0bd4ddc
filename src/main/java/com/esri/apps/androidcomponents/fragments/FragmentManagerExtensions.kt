package com.esri.apps.androidcomponents.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Returns the topmost Fragment in the FragmentManager's back stack, or null if there is none.
 * @receiver FragmentManager
 * @return Fragment?
 */
val FragmentManager.topmostFragment: Fragment?
    get() {
        // This is -1 when the back stack is empty, which gives null below.
        val frontId = this.backStackEntryCount - 1

        return if (frontId < 0) null else {
            // The fragment is looked up by the tag stored as the back stack entry's name
            val entry = this.getBackStackEntryAt(frontId)
            this.findFragmentByTag(entry.name)
        }
    }
