/*
 * Maps the web map's advanced offline options onto GenerateOfflineMapParameters settings. They
 * decide whether editable layers go offline as schema only, which layers get attachments, and
 * which way attachments sync.
 */
package com.esri.apps.commonruntime.webmap.offline

import com.esri.apps.commonruntime.webmap.offline.OfflineEditableLayerOptions.DownloadOptions
import com.esri.apps.commonruntime.webmap.offline.OfflineEditableLayerOptions.SyncOptions
import com.esri.arcgisruntime.tasks.offlinemap.GenerateOfflineMapParameters

/** Editable layers that download nothing are taken offline as their schema only. */
fun AdvancedOfflineOptions.isDownloadSchemaOnly() = editableLayerOptions.downloadOptions == DownloadOptions.NONE

fun AdvancedOfflineOptions.getDownloadLayerAttachmentsOption(): GenerateOfflineMapParameters.ReturnLayerAttachmentOption {
    val editable = editableLayerOptions.downloadOptions == DownloadOptions.FEATURES_AND_ATTACHMENTS
    val readOnly = readOnlyLayerOptions.downloadAttachments
    // Editable layers count only with FEATURES_AND_ATTACHMENTS. So FEATURES together with
    // read-only attachments gives READ_ONLY_LAYERS.
    return when {
        editable && readOnly -> GenerateOfflineMapParameters.ReturnLayerAttachmentOption.ALL_LAYERS
        editable -> GenerateOfflineMapParameters.ReturnLayerAttachmentOption.EDITABLE_LAYERS
        readOnly -> GenerateOfflineMapParameters.ReturnLayerAttachmentOption.READ_ONLY_LAYERS
        else -> GenerateOfflineMapParameters.ReturnLayerAttachmentOption.NONE
    }
}

/**
 * Both upload-only choices give UPLOAD, and only full sync gives BIDIRECTIONAL. The when has no
 * else, so any new SyncOptions constant must be handled here.
 */
fun AdvancedOfflineOptions.getAttachmentSyncDirection() = when (editableLayerOptions.syncOptions) {
    SyncOptions.SYNC_FEATURES_AND_ATTACHMENTS -> GenerateOfflineMapParameters.AttachmentSyncDirection.BIDIRECTIONAL
    SyncOptions.SYNC_FEATURES_UPLOAD_ATTACHMENTS, SyncOptions.UPLOAD_FEATURES_AND_ATTACHMENTS ->
        GenerateOfflineMapParameters.AttachmentSyncDirection.UPLOAD
}
