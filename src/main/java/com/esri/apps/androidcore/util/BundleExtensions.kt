/*
 * Maps each key of the bundle to its untyped value.
 */
package com.esri.apps.androidcore.util

import android.os.Bundle

@Suppress("DEPRECATION")
fun Bundle.toMap(): Map<String, Any?> = keySet().associateWith { get(it) }
