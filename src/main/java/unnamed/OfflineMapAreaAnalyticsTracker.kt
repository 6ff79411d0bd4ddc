/*
 * Reports offline-area tool use and reference-basemap download choices to the shared analytics
 * tracker. Every method sends one event in the same category and differs only in the action label.
 * This lets preplanned and ad hoc downloads, and continue-versus-cancel choices, be told apart.
 */
package unnamed

import com.esri.apps.mapdatatransferui.AddOfflineMapAreaAnalytics

object OfflineMapAreaAnalyticsTracker : AddOfflineMapAreaAnalytics {

  /**
   * The tracker instance is fetched on each call, since this object holds no state of its own.
   */
  override fun trackBookmarksToolUse() {
    AnalyticsTracker.getInstance()
            .trackEvent("Offline - Offline Area", "Bookmark")
  }

  override fun trackGpsToolUse() {
    AnalyticsTracker.getInstance()
            .trackEvent("Offline - Offline Area", "Current Location")
  }

  override fun trackReferenceBasemapPreplanned() {
    AnalyticsTracker.getInstance()
            .trackEvent("Offline - Offline Area", "Download preplanned with reference basemap")
  }

  /**
   * Continuing and cancelling after a missing reference basemap are recorded as separate events,
   * both for preplanned and for ad hoc downloads.
   */
  override fun trackReferenceBasemapNotFoundContinuePreplanned() {
    AnalyticsTracker.getInstance()
            .trackEvent("Offline - Offline Area", "Download preplanned continue without reference basemap")
  }

  override fun trackReferenceBasemapNotFoundCancelPreplanned() {
    AnalyticsTracker.getInstance()
            .trackEvent("Offline - Offline Area", "Download preplanned cancel without reference basemap")
  }

  override fun trackReferenceBasemapAdhoc() {
    AnalyticsTracker.getInstance()
            .trackEvent("Offline - Offline Area", "Download adhoc with reference basemap")
  }

  override fun trackReferenceBasemapNotFoundCancelAdhoc() {
    AnalyticsTracker.getInstance()
            .trackEvent("Offline - Offline Area", "Download adhoc cancel without reference basemap")
  }

  override fun trackReferenceBasemapNotFoundContinueAdhoc() {
    AnalyticsTracker.getInstance()
            .trackEvent("Offline - Offline Area", "Download adhoc continue without reference basemap")
  }
}
