package com.esri.apps.androidcore.permission

import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import com.esri.apps.androidcore.activities.AsyncActivityProvider
import com.esri.apps.androidcore.activities.get
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.joinAll
import java.util.concurrent.atomic.AtomicInteger

/**
 * A helper class for requesting permissions from the user.
 *
 * @param activityProvider An object that can provide access to the current activity.
 */
public class PermissionRequestHandler(private val activityProvider: AsyncActivityProvider) {

    /**
     * The internal map of [Deferred] responses for permission requests.
     */
    private val requests = mutableMapOf<Int, CompletableDeferred<Map<String, Boolean>>>()

    /**
     * A permission request code that increments after each request.
     */
    private val currentRequestCode = AtomicInteger(1)

    /**
     * Suspends until every earlier request has completed, then returns each permission mapped to
     * whether it was granted.
     */
    public suspend fun requestPermissions(
            permissions: Array<String>,
            showRationale: suspend (String) -> Unit = {}
    ): Map<String, Boolean> {
        // Wait for all current requests to finish before requesting the user for new permissions.
        requests.values.joinAll()

        // Increment the request code
        val requestCode = currentRequestCode.getAndIncrement()

        // Get the current activity
        val activity = activityProvider.get()

        val permissionsToRequest = permissions.filter { permission ->
            // Get the current permission state
            val granted = ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
            !granted
        }

        // An empty array also ends here, returning an empty map without prompting.
        if (permissionsToRequest.none()) {
            // Nothing is registered in requests on this path, so no finishRequest call is expected
            // for this code.
            return permissions.associate { it to true }
        }

        // Create a deferred response for this permission request.
        val deferred = startRequest(requestCode)

        permissions.filter { permission ->
            ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
        }.forEach { permission ->
            // Show a rationale for the specific permission.
            showRationale(permission)
        }

        // Request the permissions ...
        ActivityCompat.requestPermissions(activity, permissions, requestCode)

        // ... and wait for the deferred to be resolved
        val deferredResult = deferred.await()

        // Permissions without an answer are requested again
        val missingPermissions = permissions.filter { deferredResult[it] == null }.toTypedArray()

        if (missingPermissions.any()) {
            // With [A, B] and an answer only for A, B is asked again under a fresh code and the
            // maps are merged, later answers winning on a shared key.
            return deferredResult + requestPermissions(missingPermissions, showRationale)
        }
        return deferredResult
    }


    /**
     * Start a request and return the [Deferred] response.
     */
    private fun startRequest(requestCode: Int): Deferred<Map<String, Boolean>> =
            requests.getOrPut(requestCode) { CompletableDeferred() }

    /**
     * Finish a request.
     */
    public fun finishRequest(requestCode: Int, response: Map<String, Boolean>) {
        // An unknown code is ignored, and a second response for the same code keeps the first
        // result.
        requests[requestCode]?.complete(response)
    }

    /**
     * Cancels every pending request, e.g. when the activity that would answer them is destroyed.
     */
    public fun clearPermissionRequests() {
        requests.values.forEach { it.cancel() }
        requests.clear()
    }
}
