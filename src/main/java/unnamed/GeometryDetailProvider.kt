package unnamed

import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.commonruntime.geoelement.ElementDetailProvider
import com.esri.apps.settings.coordinates.DisplayCoordinatesSettingsRepository
import com.esri.arcgisruntime.mapping.GeoElement

/**
 * Detail provider for an element with geometry.
 *
 * @param resourceProvider Used to localize coordinates.
 * @param settings Used to get coordinate format preferences.
 */
class GeometryDetailProvider(
  resourceProvider: ResourceProvider,
  settings: DisplayCoordinatesSettingsRepository
): ElementDetailProvider {

  private val informationProvider =  PointGeometryInformationProvider(resourceProvider, settings)

  /**
   * A null geometry gives null. Any geometry that is not a Point also yields null, because
   * informationProvider only formats points.
   */
  override fun detailForElement(element: GeoElement): String? {
    val geometry = element.geometry
    return if (geometry != null) {
      informationProvider.getGeometryInformation(geometry)
    } else null
  }
}
