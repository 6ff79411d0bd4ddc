/*
 * Joins path, parentId and childId into one absolute path, so /maps, p1 and c2 yield /maps/p1/c2.
 */
package com.esri.apps.browse.models.data

import java.io.File

class ChildMapPathBuilder(private val path: String,
                          private val parentId: String,
                          private val childId: String) {

    fun build(): String {
        return File(path, parentId).run {
            absolutePath
        }.run {
            File(this, childId).absolutePath
        }
    }
}
