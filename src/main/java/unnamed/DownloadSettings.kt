package unnamed

import com.esri.apps.repositories.ObservableKeyValueRepository

/**
 * Settings related to downloading.
 */
interface DownloadSettings : ObservableKeyValueRepository
