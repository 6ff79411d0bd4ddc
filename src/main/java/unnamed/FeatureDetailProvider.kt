package unnamed

import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.commonruntime.geoelement.ElementDetailProvider
import com.esri.apps.commonruntime.geoelement.PolygonElementDetailProvider
import com.esri.apps.commonruntime.geoelement.PolylineElementDetailProvider
import com.esri.apps.commonruntime.units.SimpleUnitFormatter
import com.esri.apps.settings.coordinates.DisplayCoordinatesSettingsRepository
import com.esri.apps.settings.units.UnitsSettingsRepository
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.mapping.GeoElement
import com.esri.explorer.R

/**
 * Detail provider that generates information for a [Feature] that has a non-null geometry and suits its
 * geometry type.
 * @param resourceProvider Resources to use to produce formatted text.
 * @param displayCoordinateSettings Used to look up how to format point coordinates.
 * @param unitSettings Used to lookup metric vs. imperial.
 * @param measurementUnitSettings Used to lookup distance and area units.
 */
class FeatureDetailProvider(
  private val resourceProvider: ResourceProvider,
  displayCoordinateSettings: DisplayCoordinatesSettingsRepository,
  unitSettings: UnitsSettingsRepository,
  measurementUnitSettings: MeasurementUnitSettings
): ElementDetailProvider {

  /**
   * Coordinate text for point features comes from the user's display-coordinate settings.
   */
  private val pointDetailProvider = GeometryDetailProvider(
    resourceProvider,
    displayCoordinateSettings
  )

  /**
   * Unit system and unit are passed as lambdas, so the settings are read when the lambdas are
   * invoked rather than fixed when this provider is built.
   */
  private val polylineDetailProvider = PolylineElementDetailProvider(
    SimpleUnitFormatter(resourceProvider, R.string.unit_formatter_length_format),
    { unitSettings.isMetric },
    { measurementUnitSettings.distanceUnit }
  )

  private val polygonDetailProvider = PolygonElementDetailProvider(
    SimpleUnitFormatter(resourceProvider, R.string.unit_formatter_area_format),
    { unitSettings.isMetric },
    { measurementUnitSettings.areaUnit }
  )

  override fun detailForElement(element: GeoElement): String? {
    // Any GeoElement that is not a Feature gets no detail.
    if (element !is Feature) {
      return null
    }
    // A table without geometry means the feature is non-geographic, so it gets no detail at all.
    if (!element.featureTable.hasGeometry()) {
      // non-geographic feature
      return null
    }
    // A missing or empty geometry only produces a message for point tables. Line and polygon
    // tables return null.
    if (element.geometry == null || element.geometry.isEmpty) {
      // geographic type, but no geometry
      if (element.featureTable.geometryType == GeometryType.POINT) {
        return resourceProvider.getString(R.string.point_feature_detail_no_valid_location)
      }
      return null
    }
    // Geometry types other than point, polyline and polygon get no detail.
    return when(element.geometry) {
      is Point -> pointDetailProvider.detailForElement(element)
      is Polyline -> polylineDetailProvider.detailForElement(element)
      is Polygon -> polygonDetailProvider.detailForElement(element)
      else -> null
    }
  }
}
