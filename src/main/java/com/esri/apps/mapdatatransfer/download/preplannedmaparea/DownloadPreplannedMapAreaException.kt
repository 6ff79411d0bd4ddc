package com.esri.apps.mapdatatransfer.download.preplannedmaparea

import com.esri.arcgisruntime.tasks.offlinemap.DownloadPreplannedOfflineMapResult

/** A preplanned map area download that ended with errors, or with no result. */
class DownloadPreplannedMapAreaException(val result: DownloadPreplannedOfflineMapResult?) :
        Exception("The map area could not be downloaded")
