/*
 * Produces coordinate display text for point geometries according to the user's coordinate-format
 * settings.
 */
package unnamed

import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.commonruntime.geoelement.GeometryInformationProvider
import com.esri.apps.settings.coordinates.DisplayCoordinatesSettingsRepository
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.Point

class PointGeometryInformationProvider(
  private val resourceProvider: ResourceProvider,
  private val settings: DisplayCoordinatesSettingsRepository
): GeometryInformationProvider {

  override fun getGeometryInformation(geometry: Geometry): String? {
    // Any non-point geometry makes the as? cast give null, so run is skipped and null is returned.
    return (geometry as? Point)?.run {
      CoordinateText.formatForDisplay(this, resourceProvider, settings)
    }
  }

}
