/*
 * Represents an unregister outcome: an Error carrying its exception, or a Success listing
 * succeeded items and failed items with their causes.
 */
package com.esri.apps.geodatabaseutilities

internal sealed class UnregisterResult {
    data class Error(val cause: UnregisterException) : UnregisterResult()
    data class Success(val successes: Collection<String>, val failures: Collection<Pair<String, Throwable>>) : UnregisterResult()
}
