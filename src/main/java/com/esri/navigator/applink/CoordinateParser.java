/*
 * Parses one coordinate pair in the constructor; callers must check isValid, since after a failure
 * the getters return 0 or a partly parsed value.
 */
package com.esri.navigator.applink;

import androidx.annotation.NonNull;

/**
 * Reads a stop value of the form "latitude,longitude". Any other text is not valid.
 */
class CoordinateParser {

  private double mLatitude;
  private double mLongitude;
  private boolean mValid;

  CoordinateParser(@NonNull String value) {
    String[] parts = value.split(",");
    if (parts.length != 2) {
      return;
    }
    try {
      mLatitude = Double.parseDouble(parts[0].trim());
      mLongitude = Double.parseDouble(parts[1].trim());
    } catch (NumberFormatException e) {
      return;
    }
    // Degree ranges: " 12.5 , -45" passes, "91,0" parses but fails here, and NaN fails both
    // comparisons.
    mValid = Math.abs(mLatitude) <= 90 && Math.abs(mLongitude) <= 180;
  }

  boolean isValid() {
    return mValid;
  }

  double getLatitude() {
    return mLatitude;
  }

  double getLongitude() {
    return mLongitude;
  }
}
