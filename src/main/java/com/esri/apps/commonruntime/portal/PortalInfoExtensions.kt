package com.esri.apps.commonruntime.portal

import android.net.Uri
import com.esri.arcgisruntime.portal.PortalInfo

/** The hostname the portal reports, else the host of the portal's URL, for example "gis.example.org". */
fun PortalInfo.getPortalHostname(): String =
    portalHostname?.takeIf { it.isNotEmpty() } ?: Uri.parse(portal.uri).host.orEmpty()
