/*
 * Declares analytics hooks for adding an offline map area; AddOfflineMapAreaCoordinator passes its
 * implementation to AddOfflineMapAreaViewModel.
 */
package com.esri.apps.mapdatatransferui

interface AddOfflineMapAreaAnalytics {
    fun trackBookmarksToolUse()
    fun trackGpsToolUse()
    fun trackReferenceBasemapPreplanned()
    /**
     * Preplanned and ad hoc flows each get their own cancel and continue calls.
     */
    fun trackReferenceBasemapNotFoundCancelPreplanned()
    fun trackReferenceBasemapNotFoundContinuePreplanned()
    fun trackReferenceBasemapAdhoc()
    fun trackReferenceBasemapNotFoundCancelAdhoc()
    fun trackReferenceBasemapNotFoundContinueAdhoc()
}
