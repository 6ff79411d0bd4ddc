/*
 * Turns starting an activity for a result into a suspending call. Each request code maps to a
 * deferred, which the host activity completes through onResult with the returned Intent. Requests
 * that share a code run one after another.
 */
package com.esri.apps.androidcore.activities

import android.content.Intent

import kotlinx.coroutines.CompletableDeferred

class ActivityResultHandler(private val activityProvider: AsyncActivityProvider) {

    private val requestMap = mutableMapOf<Int, CompletableDeferred<Intent?>>()

    suspend fun startActivityForResult(intent: Intent, requestCode: Int): Intent? {

        // Wait for a pending request with the same code to finish first
        requestMap[requestCode]?.join()

        val deferred = CompletableDeferred<Intent?>()
        // The finished deferred stays in the map, so the next request with this code finds it
        // already done and does not wait.
        requestMap[requestCode] = deferred

        val activity = activityProvider.get()
        activity.startActivityForResult(intent, requestCode)

        return deferred.await()
    }

    fun onResult(requestCode: Int, intent: Intent?) {
        // A result whose code has no stored deferred is dropped, and the result code is not passed
        // on.
        requestMap[requestCode]?.complete(intent)
    }
}
