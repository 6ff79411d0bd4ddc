/*
 * Reads and writes the number of local edits per user and item.
 */
package com.esri.apps.mapdatatransfer.sync

interface SyncInfoRepository {
    fun getNumberOfLocalEdits(userId: String?, itemId: String): Long?
    fun setNumberOfLocalEdits(userId: String?, itemId: String, count: Long)
}
