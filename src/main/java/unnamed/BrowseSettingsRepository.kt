/*
 * Observable key-value store that also exposes a photo attachment size setting.
 */
package unnamed

import com.esri.apps.repositories.ObservableKeyValueRepository

interface BrowseSettingsRepository : ObservableKeyValueRepository {
    val browseConfig : PhotoAttachmentSize
}
