/*
 * Serves as the entry activity and passes system callbacks to handlers that other code sets on it.
 * On creation it hands control to the application object. Permission results go to the delegate
 * unchanged, and to the request handler as a map showing whether each permission was granted.
 * Activity results go to the result handler.
 */
package com.esri.apps.androidcore.activities

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.esri.apps.androidcore.application.EsriApplication
import com.esri.apps.androidcore.permission.PermissionRequestHandler
import com.esri.apps.androidcore.permission.PermissionsDelegate

class AppEntryActivity : AppCompatActivity() {

    /**
     * Assigned from outside after creation; while a handler is null, its callback is skipped.
     */
    var permissionsDelegate: PermissionsDelegate? = null
    var permissionRequestHandler: PermissionRequestHandler? = null
    var activityResultHandler: ActivityResultHandler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast throws if the app's application class is not EsriApplication.
        val application = application as EsriApplication
        application.onStartAppEntryActivity()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

        permissionsDelegate?.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Map each permission to whether it was granted
        val isGranted = grantResults.map { it == PackageManager.PERMISSION_GRANTED }
        // For example, [CAMERA, LOCATION] with [GRANTED, DENIED] gives {CAMERA=true,
        // LOCATION=false}. zip stops at the shorter array, so an empty grant array yields an empty
        // map.
        val results = permissions.zip(isGranted).toMap()
        permissionRequestHandler?.finishRequest(requestCode, results)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        activityResultHandler?.onResult(requestCode, data)
    }
}
