/*
 * Pairs a portal group with the number of maps given for it.
 */
package com.esri.apps.browse.models.data

import com.esri.arcgisruntime.portal.PortalGroup

data class PortalGroupPayload(val portalGroup: PortalGroup, val numberOfMaps: Int)
