package com.esri.apps.androidcore.activities

import android.app.Activity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/** Hands out the current activity, waiting for one when none is current. */
interface AsyncActivityProvider {
    fun get(callback: (Activity) -> Unit)
}

suspend fun AsyncActivityProvider.get(): Activity = suspendCoroutine { continuation ->
    get { continuation.resume(it) }
}
