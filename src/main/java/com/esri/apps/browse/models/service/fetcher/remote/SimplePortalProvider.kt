/*
 * Wraps one fixed, possibly null portal as a Supplier, and get returns it on every call.
 */
package com.esri.apps.browse.models.service.fetcher.remote

import com.esri.apps.legacy.function.Supplier
import com.esri.arcgisruntime.portal.Portal

/** Always supplies the same [portal]. */
class SimplePortalProvider(private val portal: Portal?) : Supplier<Portal> {
    override fun get(): Portal? = portal
}
