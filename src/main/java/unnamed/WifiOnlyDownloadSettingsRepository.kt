/*
 * Exposes the Wi-Fi-only download setting from a resource-keyed observable store, both as its key
 * text and as its current value.
 */
package unnamed

import com.esri.appframework.R
import com.esri.apps.androidcomponents.ResourceKeyedObservableKeyValueRepository
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.repositories.ObservableKeyValueRepository

class WifiOnlyDownloadSettingsRepository(resourceProvider: ResourceProvider, repository: ObservableKeyValueRepository) :
    ResourceKeyedObservableKeyValueRepository(
        resourceProvider,
        repository
    ), DownloadSettings {
    companion object {
        private val DOWNLOAD_ON_WIFI_ONLY_KEY = R.string.eaf_setting_download_on_wifi_key
    }

    val wifiOnlyKey: String
        get() = resourceProvider.getString(DOWNLOAD_ON_WIFI_ONLY_KEY)

    /**
     * The store is asked for a boxed Boolean; when it returns null, the setting counts as on.
     */
    val isDownloadOnWifiOnly: Boolean
        get() = get(DOWNLOAD_ON_WIFI_ONLY_KEY, Boolean::class.javaObjectType) ?: true

}
