package com.esri.apps.androidcore.permission

import android.content.Context

/**
 * Records which permissions have been requested.
 */
class PermissionLogRepository(context: Context) {
    /**
     * Lazy, so the preferences file is opened on first use rather than at construction.
     */
    private val sharedPreferences by lazy {
        context.getSharedPreferences(PERMISSION_REQUEST_LOG, Context.MODE_PRIVATE)
    }

    /**
     * Marks a [permissionName] as requested.
     */
    fun setHasPermissionBeenRequested(permissionName: String) {
        // apply() persists in the background, but the value is readable immediately.
        sharedPreferences.edit().putBoolean(permissionName, true).apply()
    }

    /**
     * Returns true if the [permissionName] has been requested once before.
     */
    fun hasPermissionBeenRequested(permissionName: String): Boolean {
        // Names never recorded default to false.
        return sharedPreferences.getBoolean(permissionName, false)
    }

    companion object {
        const val PERMISSION_REQUEST_LOG = "com.esri.apps.androidcore.permission.request_log"
    }
}
