/*
 * Sends account and map details to AnalyticsManager through extension functions. setUser sets the
 * opt-out flag and the user id from an account. For a signed-in user it first waits for the portal
 * to load on a background coroutine and then tracks the sign-in events, so these values change
 * only after that load. trackMapContent reads the same isOptedOut flag, so it records nothing
 * after setUser has opted the user out.
 */
@file:JvmName("AnalyticsTracker2")

package unnamed

import com.esri.apps.commonruntime.portal.userLevelInteger
import com.esri.apps.analytics.AnalyticsManager
import com.esri.apps.asalquartz.awaitLoad
import com.esri.apps.authentication.account.Account
import com.esri.apps.commonruntime.portal.isAnalyticsAllowed
import com.esri.arcgisruntime.layers.ArcGISMapImageLayer
import com.esri.arcgisruntime.layers.ArcGISTiledLayer
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.mapping.ArcGISMap
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@JvmName("setAnalyticsUser")
fun AnalyticsManager.setUser(account: Account?) {
    // Only a non-null, non-guest account reaches the coroutine. A non-guest account whose portal
    // is null leaves isOptedOut and userId unchanged.
    if (account?.isGuest == false) {
        account.portal?.let { portal ->
            GlobalScope.launch {
                portal.awaitLoad()
                val isAnalyticsAllowed = !account.isGuest && portal.isAnalyticsAllowed
                this@setUser.isOptedOut = !isAnalyticsAllowed
                // Missing organization fields become "Unknown", so the id always has three
                // pipe-separated parts, e.g. "Unknown|Unknown|jdoe".
                val organizationName = account.organizationName ?: "Unknown"
                val organizationId = account.organizationId ?: "Unknown"
                this@setUser.userId =
                    "$organizationId|$organizationName|${account.username}"

                AnalyticsManager.track("Sign In",
                    if (portal.portalInfo.isPortal) "ArcGIS Enterprise" else "ArcGIS Online"
                )
                // When the user level is null, it is tracked as 2.
                val userLevel: Int = account.portalUser.userLevelInteger ?: 2
                AnalyticsManager.track("Sign In", "User Level $userLevel")

                AnalyticsManager.track("Organization", organizationName)
                AnalyticsManager.track("Groups",
                    AnalyticsManager.binDescription(account.portalUser.groups.size)
                )
            }
        }
    } else {
        // Null or guest accounts are opted out at once, and their user id is cleared.
        isOptedOut = true
        userId = ""
    }
}

fun AnalyticsManager.trackMapContent(map: ArcGISMap) {
    // An opted-out manager returns before touching any layer.
    if (isOptedOut) return

    // Operational, base and reference layers are combined, so each one is reported.
    val allLayers = map.operationalLayers +
            map.basemap.baseLayers +
            map.basemap.referenceLayers
    var featureLayers = 0
    for (layer in allLayers) {
        // Each layer reports its Kotlin class simple name, and is skipped when the name is null.
        layer::class.simpleName?.also { className -> AnalyticsManager.track("Layer Type", className) }

        when (layer) {
            is ArcGISTiledLayer -> {
                layer.mapServiceInfo?.also {
                    AnalyticsManager.track("Map Tiled Layer Service Version", it.currentVersion)
                }
            }
            is ArcGISMapImageLayer -> {
                layer.mapServiceInfo?.also {
                    AnalyticsManager.track("Map Image Layer Service Version", it.currentVersion)
                }
            }
            is FeatureLayer -> {
                featureLayers++
            }
        }
    }
    // Feature layers are sent once, as a binned description of the total count rather than one
    // event per layer.
    AnalyticsManager.track("Number of feature layers", AnalyticsManager.binDescription(featureLayers))
}
