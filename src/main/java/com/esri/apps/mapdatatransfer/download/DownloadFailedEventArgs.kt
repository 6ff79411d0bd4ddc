package com.esri.apps.mapdatatransfer.download

/**
 * Event args raised when a download fails.
 */
data class DownloadFailedEventArgs<IdType>(
        val id: IdType,
        val error: Throwable? = null,
        /**
         * Indicates whether an UI notification should be shown.
         * Event handlers can set this to false if the error shouldn't be shown to the user.
         */
        var showNotification: Boolean = true)
