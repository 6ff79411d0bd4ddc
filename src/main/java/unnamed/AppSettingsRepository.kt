/*
 * Presents the app's settings as one repository over a single observable key-value store.
 * Coordinate-display and unit settings are delegated to their own implementations. The download,
 * browse-group and measurement-unit values come from helper repositories. All of them are built on
 * that one store, so a value written through any of them is visible to the rest.
 */
package unnamed

import com.esri.appframework.R
import com.esri.apps.androidcomponents.ResourceKeyedObservableKeyValueRepository
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.commonruntime.units.AreaMeasurementUnit
import com.esri.apps.commonruntime.units.DistanceMeasurementUnit
import com.esri.apps.event.Event
import com.esri.apps.repositories.ObservableKeyValueRepository
import com.esri.apps.repositories.ValueChangedEventArgs
import com.esri.apps.settings.coordinates.DisplayCoordinatesSettingsRepository
import com.esri.apps.settings.coordinates.DisplayCoordinatesSettingsRepositoryImpl
import com.esri.apps.settings.units.UnitsSettingsRepository
import com.esri.apps.settings.units.UnitsSettingsRepositoryImpl

class AppSettingsRepository(
  resourceProvider: ResourceProvider,
  private val repository: ObservableKeyValueRepository
): ResourceKeyedObservableKeyValueRepository(resourceProvider, repository),
  DisplayCoordinatesSettingsRepository by DisplayCoordinatesSettingsRepositoryImpl(resourceProvider, repository),
  UnitsSettingsRepository by UnitsSettingsRepositoryImpl(resourceProvider, repository),
  DownloadSettings,
  MeasurementUnitSettings,
  BrowseGroupsSettings,
  BrowseSettingsRepository {

  /**
   * The getters below query these helpers on every access and keep no copies here.
   */
  private val wifiOnlyDownloadSettings = WifiOnlyDownloadSettingsRepository(resourceProvider, repository)
  private val groupBrowseSettings = ShowBrowseGroupsRepository(resourceProvider, repository)
  private val measurementUnits = MeasurementUnitSettingsRepository(resourceProvider, repository)

  val wifiDownloadsKey: String
    get() = wifiOnlyDownloadSettings.wifiOnlyKey

  fun isDownloadOnWifiOnly() = wifiOnlyDownloadSettings.isDownloadOnWifiOnly

  val isGroupBased: Boolean
    get() = groupBrowseSettings.isShowBrowseGroups

  val groupBrowseKey: String
    get() = groupBrowseSettings.showBrowseGroupsKey

  /**
   * Uses the position of the stored photo-size string in the values array as an enum ordinal, so
   * the array and PhotoAttachmentSize must list sizes in the same order. A missing or unknown
   * value (indexOf gives -1) falls back to Medium, and so does an index past the enum's end. A
   * value matching the array's second entry yields values()[1].
   */
  override val browseConfig: PhotoAttachmentSize
    get() = PhotoAttachmentSize.values().getOrElse(resourceProvider.getStringArray(R.array.eaf_setting_photo_size_values)
      .indexOf(get(R.string.eaf_setting_photo_attachment_size_key, String::class.java))) { PhotoAttachmentSize.Medium }

  override val distanceUnit: DistanceMeasurementUnit
    get() = measurementUnits.distanceUnit

  override val areaUnit: AreaMeasurementUnit
    get() = measurementUnits.areaUnit

  /**
   * Subscribers hear changes made through this class or through any helper sharing the store.
   */
  override val valueChangedEvent: Event<ValueChangedEventArgs>
    get() = repository.valueChangedEvent

  /**
   * These key-value operations go straight to the wrapped store.
   */
  override fun contains(key: String): Boolean {
    return repository.contains(key)
  }

  override fun <T> get(key: String, clazz: Class<T>): T? {
    return repository.get(key, clazz)
  }

  override fun <T> set(key: String, value: T) {
    repository.set(key, value)
  }

  override fun remove(key: String) {
    repository.remove(key)
  }

  override fun clear() {
    repository.clear()
  }
}
