/*
 * Turns a Point into display text. formatForDisplay uses the notation and precision chosen in the
 * settings repository, passed to CoordinateFormatter after toCoordinateFormat maps the settings
 * enum. Without a repository it falls back to formatWgs84Degrees, which prints WGS84 latitude and
 * longitude.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.esri.apps.androidcore.resources.ResourceProvider;
import com.esri.apps.commonruntime.geometry.CoordinateFormatter;
import com.esri.apps.settings.coordinates.DisplayCoordinates;
import com.esri.apps.settings.coordinates.DisplayCoordinatesSettingsRepository;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;

/**
 * Class for formatting coordinate text.
 */
public class CoordinateText {

  /**
   * Formats the given point as WGS84 decimal degrees ("latitude longitude").
   *
   * @param coordinate point to format
   * @return formatted coordinate text, or null if the point is null
   */
  public static String formatWgs84Degrees(Point coordinate) {
    if (coordinate == null) {
      return null;
    }
    // Projecting first makes the output degrees whatever spatial reference the input point uses.
    Point wgs84Coordinate = (Point) GeometryEngine.project(coordinate, SpatialReferences.getWgs84());
    // Y is printed before X, so latitude comes first: x=-117.195, y=34.056 gives "34.056000
    // -117.195000".
    return String.format("%.6f %.6f", wgs84Coordinate.getY(), wgs84Coordinate.getX());
  }

  public static String formatForDisplay(Point coordinate, ResourceProvider resources,
      @Nullable DisplayCoordinatesSettingsRepository repo) {
    // A null repository means no user settings, so six-decimal WGS84 degrees are used instead.
    return repo != null ?
        CoordinateFormatter.Companion.format(resources,
            coordinate,
            toCoordinateFormat(repo.getDisplayCoordinates()),
            repo.getDisplayCoordinatePrecision().getPrecisionValue()) :
        formatWgs84Degrees(coordinate);
  }

  private static CoordinateFormatter.Format toCoordinateFormat(DisplayCoordinates displayCoordinates) {
    switch (displayCoordinates) {
      case Automatic:
        return CoordinateFormatter.Format.AUTOMATIC;
      case DecimalDegrees:
        return CoordinateFormatter.Format.DECIMAL_DEGREES;
      case DegreesDecimalMinutes:
        return CoordinateFormatter.Format.DEGREES_DECIMAL_MINUTES;
      case DegreesMinutesSeconds:
        return CoordinateFormatter.Format.DEGREES_MINUTES_SECONDS;
      case Mgrs:
        return CoordinateFormatter.Format.MGRS;
      case UsNationalGrid:
        return CoordinateFormatter.Format.US_NATIONAL_GRID;
      case Utm:
        return CoordinateFormatter.Format.UTM;
      // Any enum constant not listed above falls back to AUTOMATIC rather than failing.
      default:
        return CoordinateFormatter.Format.AUTOMATIC;
    }
  }
}
