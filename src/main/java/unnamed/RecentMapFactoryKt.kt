/*
 * Adds two MapInfo helpers. initAsync runs loadAndConstrainScales in a global coroutine and
 * reports the outcome on the main dispatcher. fromMapInfo maps a MapInfo's item id and map package
 * path to the matching RecentMap kind.
 */
@file:JvmName("RecentMapFactoryKt")

package unnamed

import com.esri.apps.authentication.account.DownloadedRecentMap
import com.esri.apps.authentication.account.OnlineRecentMap
import com.esri.apps.authentication.account.RecentMap
import com.esri.apps.authentication.account.SideLoadedRecentMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads the MapInfo asynchronously. The callbacks are invoked on the Main coroutine
 * context, unless the scope is no longer active.
 */
fun MapInfo.initAsync(
        onSuccess: () -> Unit,
        onFailure: (Throwable) -> Unit
) = GlobalScope.launch {
    // Any throwable from loading, cancellation included, is kept here rather than escaping the
    // coroutine.
    var proposedError: Throwable? = null
    try {
        loadAndConstrainScales()
    } catch (t: Throwable) {
        proposedError = t
    }

    // A cancelled job runs neither callback; otherwise exactly one runs.
    if (isActive) {
        withContext(Dispatchers.Main) {
            proposedError?.run { onFailure.invoke(this) }
                    ?: onSuccess.invoke()
        }
    }
}

fun RecentMap.Companion.fromMapInfo(mapInfo: MapInfo): RecentMap = with(mapInfo) {

    // The cases are tried in order. An item id without a package gives an online map, and an item
    // id with a package path gives a downloaded map linked to webmapItemId. A package path alone
    // gives a side-loaded map. An item id with a package whose path is null throws.
    return when {
        itemId != null && mapPackage == null -> {
            OnlineRecentMap(itemId)
        }
        itemId != null && mapPackage?.path != null -> {
            DownloadedRecentMap(
                    itemId = itemId,
                    path = mapPackage.path,
                    parentWebmapItemId = webmapItemId
            )
        }
        itemId == null && mapPackage?.path != null -> {
            SideLoadedRecentMap(
                    mapPackage.path
            )
        }
        else -> {
            throw IllegalArgumentException("Could not create recent from map info")
        }
    }
}
