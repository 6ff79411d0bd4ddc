package com.esri.apps.androidcore.permission

import android.app.Activity
import com.esri.apps.androidcore.activities.ActivityResultHandler
import com.esri.apps.androidcore.activities.AppEntryActivity
import com.esri.apps.androidcore.activities.AsyncActivityProvider
import com.esri.apps.androidcore.activities.ContentActivity
import com.esri.apps.event.Event

/**
 * Delegate that sets the activity event callback for all activities that extend
 * [ContentActivity] or [AppEntryActivity].
 *
 * @param activityEvent The event source for the activity
 * @param asyncActivityProvider Provides the activity asynchronously
 * @param permissionRequestHandler The delegate responsible for handling a permission request
 * @param activityResultHandler Handler passed on to the registered activities
 */
class ActivityCallbackDelegate(
    activityEvent: Event<out Activity>,
    asyncActivityProvider: AsyncActivityProvider,
    private val permissionRequestHandler: PermissionRequestHandler,
    private val activityResultHandler: ActivityResultHandler? = null,
) {
    /**
     * Every non-null assignment registers the activity again. Assigning null only clears the field
     * and does not unset anything on the previously registered activity.
     */
    private var activity: Activity? = null
        set(value) {
            field = value
            if (value != null) {
                // `this` is the delegate here, so registrations from concurrent events run one at
                // a time.
                synchronized (this) {
                    register(value)
                }
            }
        }

    /**
     * One instance is shared by every registered activity.
     */
    val permissionsDelegate: PermissionsDelegate = PermissionsDelegate(asyncActivityProvider)

    init {
        // Each published activity replaces the previous one.
        activityEvent.subscribe { _, activity ->
            this.activity = activity
        }
    }

    /**
     * Activities of other types are still stored, but nothing is set on them.
     */
    private fun register(activity: Activity) = when (activity) {
        is ContentActivity -> activity.let {
            it.permissionsDelegate = permissionsDelegate
            it.permissionRequestHandler = permissionRequestHandler
            it.activityResultHandler = activityResultHandler
        }
        is AppEntryActivity -> activity.let {
            it.permissionsDelegate = permissionsDelegate
            it.permissionRequestHandler = permissionRequestHandler
            it.activityResultHandler = activityResultHandler
        }
        else -> {}
    }
}
