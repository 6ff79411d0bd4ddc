/*
 * Resolves a map's workspace folder as the absolute form of path/itemId, and the secondary
 * constructor takes the id from a portal item.
 */
package com.esri.apps.browse.models.data

import com.esri.arcgisruntime.portal.PortalItem
import java.io.File

class LocalOfflineMapPathBuilder(private val path: String, private val itemId: String) {

    constructor(path: String, portalItem: PortalItem) : this(path, portalItem.itemId)

    fun build(): String {
        return File(path, itemId).absolutePath
    }
}
