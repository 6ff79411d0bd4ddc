/*
 * Sends analytics events when the group-browse or Wi-Fi download setting changes. It registers
 * itself as the change callback, so startTracking must be called before any events are reported,
 * and stopTracking removes it.
 */
package unnamed

import com.esri.apps.repositories.ValueChangedEventArgs

class SettingsAnalyticsTracker(
  private val analytics: AnalyticsTracker,
  private val settingsRepository: AppSettingsRepository
): (Any, ValueChangedEventArgs) -> Unit {

  fun startTracking() {
    settingsRepository.valueChangedEvent.subscribe(this)
  }

  fun stopTracking() {
    settingsRepository.valueChangedEvent.unsubscribe(this)
  }

  override fun invoke(sender: Any, eventArgs: ValueChangedEventArgs) {
    // Changes to any other key are ignored.
    if (settingsRepository.groupBrowseKey == eventArgs.key) {
      trackGroupBrowse()
    } else if (settingsRepository.wifiDownloadsKey == eventArgs.key) {
      trackWifiDownloads()
    }
  }

  private fun trackGroupBrowse() {
    analytics.trackEvent("Settings", "Group Browse")

    val value = if(settingsRepository.isGroupBased) "Group Based" else "Flattened"
    analytics.trackEvent("Group Browse", value)
  }

  private fun trackWifiDownloads() {
    analytics.trackEvent("Settings", "Wifi Downloads")
  }

}
