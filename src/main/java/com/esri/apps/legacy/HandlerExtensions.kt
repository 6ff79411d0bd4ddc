package com.esri.apps.legacy

import android.os.Handler

/**
 * Removes every pending callback and message.
 */
fun Handler.clearAllCallbacks() = removeCallbacksAndMessages(null)
