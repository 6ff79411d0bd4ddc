package com.esri.apps.mapdatatransfer.sync

interface LocalEditCountTracker {
    suspend fun updateLocalEditCount()
}
