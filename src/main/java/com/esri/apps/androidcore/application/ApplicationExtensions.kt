package com.esri.apps.androidcore.application

import android.app.Application

/**
 * Adds a callback when an uncaught exception is thrown on any thread.
 * The default uncaught exception handler will still be invoked after the callback [onException].
 */
fun Application.installDefaultUncaughtExceptionHandler(
    onException: (Throwable) -> Unit
) {
    // Captured before it is replaced, so it can still run after onException; if none was set, only
    // the callback runs.
    val systemDefaultUncaughtExceptionHandler: Thread.UncaughtExceptionHandler? =
        Thread.getDefaultUncaughtExceptionHandler()
    Thread.setDefaultUncaughtExceptionHandler { thread, e ->
        onException(e)
        systemDefaultUncaughtExceptionHandler?.uncaughtException(thread, e)
    }
}
