package com.esri.apps.mapdatatransfer.download.ondemandmaparea

import com.esri.arcgisruntime.tasks.offlinemap.GenerateOfflineMapResult

/** An on-demand map area download that ended with errors, or with no result. */
class DownloadOnDemandMapAreaException(val result: GenerateOfflineMapResult?) :
        Exception("The map area could not be downloaded")
