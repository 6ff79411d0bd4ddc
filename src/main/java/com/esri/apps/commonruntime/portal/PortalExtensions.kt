/*
 * Derives guest status and an analytics flag from portal info, and turns async requests into
 * suspending calls.
 */
package com.esri.apps.commonruntime.portal

import com.esri.apps.asalquartz.await
import com.esri.apps.core.strings.isNullOrEmpty
import com.esri.arcgisruntime.portal.Portal

/**
 * A null portal also counts as guest.
 */
val Portal?.isGuestOrPublic get() = this?.portalInfo?.organizationId.isNullOrEmpty()
/**
 * True only when "eueiEnabled" holds Boolean true.
 */
val Portal?.isAnalyticsAllowed get() = this?.portalInfo?.getUnknownJson()?.get("eueiEnabled") == true
/** Suspends, waiting for request response. */
suspend fun Portal.sendRequest(url: String) = sendRequestAsync(url).await()
