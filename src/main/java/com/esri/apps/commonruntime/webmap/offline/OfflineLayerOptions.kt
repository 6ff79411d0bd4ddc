/*
 * Parses the editable and read-only layer parts of the web map's offline options from JSON maps.
 */
package com.esri.apps.commonruntime.webmap.offline

/**
 * What is taken offline for editable layers and how it syncs. Unknown or missing values read as
 * the first constant of each enum.
 */
data class OfflineEditableLayerOptions(val downloadOptions: DownloadOptions, val syncOptions: SyncOptions) {

    /**
     * id holds the exact JSON string that fromJson compares with, case included.
     */
    enum class DownloadOptions(val id: String) {
        FEATURES_AND_ATTACHMENTS("featuresAndAttachments"),
        FEATURES("features"),
        NONE("none")
    }

    enum class SyncOptions(val id: String) {
        SYNC_FEATURES_AND_ATTACHMENTS("syncFeaturesAndAttachments"),
        SYNC_FEATURES_UPLOAD_ATTACHMENTS("syncFeaturesUploadAttachments"),
        UPLOAD_FEATURES_AND_ATTACHMENTS("uploadFeaturesAndAttachments")
    }

    companion object {
        /**
         * The value is compared with each id for equality, so a missing or non-string value falls
         * back to full download and full sync.
         */
        fun fromJson(json: Map<String, Any>) = OfflineEditableLayerOptions(
            DownloadOptions.values().firstOrNull { it.id == json["download"] } ?: DownloadOptions.FEATURES_AND_ATTACHMENTS,
            SyncOptions.values().firstOrNull { it.id == json["sync"] } ?: SyncOptions.SYNC_FEATURES_AND_ATTACHMENTS
        )
    }
}

data class OfflineReadOnlyLayerOptions(val downloadAttachments: Boolean) {
    companion object {
        /**
         * Only a real boolean counts; a missing key or any other type means no attachments.
         */
        fun fromJson(json: Map<String, Any>) = OfflineReadOnlyLayerOptions(json["downloadAttachments"] as? Boolean ?: false)
    }
}
