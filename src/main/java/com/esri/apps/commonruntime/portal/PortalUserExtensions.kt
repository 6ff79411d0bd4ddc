/*
 * Reads the user level, organization details and a file-name-safe identifier from a portal user,
 * and suspends on thumbnail fetches.
 */
package com.esri.apps.commonruntime.portal

import com.esri.apps.asalquartz.await
import com.esri.apps.core.strings.emptyToNull
import com.esri.apps.core.strings.toSafeFileName
import com.esri.apps.legacy.utils.JsonUtils
import com.esri.arcgisruntime.portal.PortalUser

/**
 * Null when the user, its JSON or "level" is absent, or when the value is not a String.
 */
val PortalUser?.userLevel get() = this?.unknownJson?.get("level") as? String
val PortalUser.userLevelInteger get() = JsonUtils.getAttributeInteger(unknownJson, "level")
/** The username and the portal hostname (or organization id, else "agol"), joined by "@". */
val PortalUser.uniqueIdentifier: String
    get() {
        // Portal deployments use the hostname, and others use the organization id, falling back to
        // "agol" when emptyToNull yields null.
        var portalHostname =
            if (portal.portalInfo.isPortal) portal.portalInfo.getPortalHostname()
            else portal.portalInfo.organizationId.emptyToNull() ?: "agol"
        portalHostname = portalHostname.toSafeFileName()
        // For example, user "u1" on an online portal with no organization gives "u1@agol".
        return String.format("%s@%s", username, portalHostname)
    }

/** Suspends, waiting for request response. */
suspend fun PortalUser.awaitThumbnail() = fetchThumbnailAsync().await()
val PortalUser.organizationId get() = portal?.portalInfo?.organizationId
val PortalUser.organizationName: String? get() = portal?.portalInfo?.organizationName
