/*
 * Translates the app's sync direction into the runtime's geodatabase sync direction, one constant
 * to one. The when has no else branch, so it must name every constant.
 */
package com.esri.apps.mapdatatransfer.sync

import com.esri.arcgisruntime.tasks.geodatabase.SyncGeodatabaseParameters

fun SyncMapService.SyncDirection.toRuntimeType(): SyncGeodatabaseParameters.SyncDirection = when (this) {
    SyncMapService.SyncDirection.DOWNLOAD_ONLY -> SyncGeodatabaseParameters.SyncDirection.DOWNLOAD
    SyncMapService.SyncDirection.UPLOAD_ONLY -> SyncGeodatabaseParameters.SyncDirection.UPLOAD
    SyncMapService.SyncDirection.DOWNLOAD_AND_UPLOAD -> SyncGeodatabaseParameters.SyncDirection.BIDIRECTIONAL
    SyncMapService.SyncDirection.NONE -> SyncGeodatabaseParameters.SyncDirection.NONE
}
