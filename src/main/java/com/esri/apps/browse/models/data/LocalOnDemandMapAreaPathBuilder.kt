/*
 * Resolves the area id as a child of path and returns the absolute path.
 */
package com.esri.apps.browse.models.data

import java.io.File

class LocalOnDemandMapAreaPathBuilder(private val path: String, private val onDemandMapAreaId: String) {

    fun build(): String = File(path, onDemandMapAreaId).absolutePath
}
