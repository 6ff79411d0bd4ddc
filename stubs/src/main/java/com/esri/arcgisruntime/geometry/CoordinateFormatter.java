// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.geometry;

import mil.nga.mgrs.MGRS;
import mil.nga.mgrs.utm.UTM;

import java.util.Locale;

public final class CoordinateFormatter {
  public enum LatitudeLongitudeFormat { DECIMAL_DEGREES, DEGREES_DECIMAL_MINUTES, DEGREES_MINUTES_SECONDS }

  public enum MgrsConversionMode { AUTOMATIC, NEW_180_IN_ZONE_01, NEW_180_IN_ZONE_60, OLD_180_IN_ZONE_01, OLD_180_IN_ZONE_60 }

  public enum UtmConversionMode { LATITUDE_BAND_INDICATORS, NORTH_SOUTH_INDICATORS }

  private CoordinateFormatter() {
  }

  /**
   * Only web Mercator and WGS84 inputs work here, since this stub's projection handles just those
   * two; the runtime converts points from any spatial reference.
   */
  private static Point wgs84(Point p) {
    Point w = (Point) GeometryEngine.project(p, SpatialReferences.getWgs84());
    return (Point) GeometryEngine.normalizeCentralMeridian(w);
  }

  public static String toLatitudeLongitude(Point point, LatitudeLongitudeFormat format, int decimalPlaces) {
    Point w = wgs84(point);
    return part(w.getY(), format, decimalPlaces, 'N', 'S', 2) + " " + part(w.getX(), format, decimalPlaces, 'E', 'W', 3);
  }

  private static String part(double value, LatitudeLongitudeFormat format, int decimals, char pos, char neg, int width) {
    char hemi = value < 0 ? neg : pos;
    double v = Math.abs(value);
    String d = "%0" + width + "d";
    switch (format) {
      case DEGREES_DECIMAL_MINUTES: {
        int deg = (int) v;
        double min = round((v - deg) * 60, decimals);
        if (min >= 60) { deg++; min -= 60; }
        return String.format(Locale.US, d + " %0" + (decimals > 0 ? decimals + 3 : 2) + "." + decimals + "f%c", deg, min, hemi);
      }
      case DEGREES_MINUTES_SECONDS: {
        int deg = (int) v;
        int min = (int) ((v - deg) * 60);
        double sec = round(((v - deg) * 60 - min) * 60, decimals);
        if (sec >= 60) { sec -= 60; min++; }
        if (min >= 60) { min -= 60; deg++; }
        return String.format(Locale.US, d + " %02d %0" + (decimals > 0 ? decimals + 3 : 2) + "." + decimals + "f%c", deg, min, sec, hemi);
      }
      default:
        return String.format(Locale.US, "%." + decimals + "f%c", round(v, decimals), hemi);
    }
  }

  private static double round(double v, int decimals) {
    double f = Math.pow(10, decimals);
    return Math.round(v * f) / f;
  }

  /**
   * The mode argument is ignored, so handling at the 180th meridian never varies, unlike the
   * runtime.
   */
  public static String toMgrs(Point point, MgrsConversionMode mode, int precision, boolean addSpaces) {
    Point w = wgs84(point);
    MGRS m = MGRS.from(mil.nga.grid.features.Point.degrees(w.getX(), w.getY()));
    String all = m.coordinate(5);
    String head = all.substring(0, all.length() - 10);
    String e = all.substring(all.length() - 10, all.length() - 5).substring(0, precision);
    String n = all.substring(all.length() - 5).substring(0, precision);
    if (!addSpaces) return head + e + n;
    String zoneBand = head.substring(0, head.length() - 2);
    return zoneBand + " " + head.substring(head.length() - 2) + (precision > 0 ? " " + e + " " + n : "");
  }

  public static String toUsng(Point point, int precision, boolean addSpaces) {
    return toMgrs(point, MgrsConversionMode.NEW_180_IN_ZONE_60, precision, addSpaces);
  }

  public static String toUtm(Point point, UtmConversionMode mode, boolean addSpaces) {
    Point w = wgs84(point);
    UTM u = UTM.from(mil.nga.grid.features.Point.degrees(w.getX(), w.getY()));
    String zone;
    if (mode == UtmConversionMode.LATITUDE_BAND_INDICATORS) {
      String mg = MGRS.from(mil.nga.grid.features.Point.degrees(w.getX(), w.getY())).coordinate(0);
      zone = mg.substring(0, mg.length() - 2);
    } else {
      zone = u.getZone() + (w.getY() >= 0 ? "N" : "S");
    }
    String sep = addSpaces ? " " : "";
    return zone + sep + Math.round(u.getEasting()) + sep + Math.round(u.getNorthing());
  }
}
