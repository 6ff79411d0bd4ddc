package com.esri.apps.androidcore.application

import com.esri.apps.androidcore.activities.ActivityDependencyRegistry

/** What the app's activities ask of the application they run in. */
interface EsriApplication {
    val activityDependencyRegistry: ActivityDependencyRegistry

    /** An activity was started without the dependency it was registered with, e.g. after the process was restarted. */
    fun onActivityMissingDependency()

    /** Returns true when the application handled a back press of a hosting activity. */
    fun onActivityBackPressed(): Boolean

    fun onStartAppEntryActivity()
}
