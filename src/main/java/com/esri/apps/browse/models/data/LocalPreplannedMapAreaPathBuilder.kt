/*
 * Resolves a preplanned map area's folder as the absolute form of path/itemId, and the secondary
 * constructor takes the id from the area's portal item.
 */
package com.esri.apps.browse.models.data

import com.esri.arcgisruntime.tasks.offlinemap.PreplannedMapArea
import java.io.File

class LocalPreplannedMapAreaPathBuilder(private val path: String, private val itemId: String) {

    constructor(path: String, preplannedMapArea: PreplannedMapArea) : this(path, preplannedMapArea.portalItem.itemId)

    fun build(): String {
        return File(path, itemId).absolutePath
    }
}
