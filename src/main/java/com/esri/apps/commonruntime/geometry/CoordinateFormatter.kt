/*
 * Turns a point into text in the notation picked in settings, mapping each Format to one runtime
 * coordinate formatter call. Only decimal degrees, and AUTOMATIC, which shares its branch, take
 * the caller's precision; every other notation uses a fixed precision. Any RuntimeException from a
 * conversion is caught and replaced by the localized no-valid-location string, so callers always
 * get a string back.
 */
package com.esri.apps.commonruntime.geometry

import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.commonruntime.R
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.CoordinateFormatter as RuntimeCoordinateFormatter

/**
 * Formats points in the coordinate notations offered in settings.
 */
class CoordinateFormatter {

    enum class Format {
        AUTOMATIC,
        DECIMAL_DEGREES,
        DEGREES_DECIMAL_MINUTES,
        DEGREES_MINUTES_SECONDS,
        MGRS,
        US_NATIONAL_GRID,
        UTM
    }

    companion object {
        /**
         * The MGRS and US National Grid branches share this value, so both grid notations use the
         * same precision.
         */
        private const val GRID_PRECISION = 5

        /**
         * [precision] is the number of decimals of decimal degrees, which AUTOMATIC also uses. A
         * point without a spatial reference, or one that cannot be converted, gives the no-location text.
         */
        fun format(resources: ResourceProvider, point: Point, format: Format, precision: Int): String = try {
            // The when is an expression over every Format, so a new constant must get a branch
            // here before the code compiles.
            when (format) {
                // With precision 5, for example, the degrees are written with five decimals.
                Format.AUTOMATIC, Format.DECIMAL_DEGREES -> RuntimeCoordinateFormatter.toLatitudeLongitude(
                    point, RuntimeCoordinateFormatter.LatitudeLongitudeFormat.DECIMAL_DEGREES, precision)
                // This is fixed at 3 decimals, and the precision argument is ignored.
                Format.DEGREES_DECIMAL_MINUTES -> RuntimeCoordinateFormatter.toLatitudeLongitude(
                    point, RuntimeCoordinateFormatter.LatitudeLongitudeFormat.DEGREES_DECIMAL_MINUTES, 3)
                // This is fixed at 1 decimal, and the precision argument is ignored.
                Format.DEGREES_MINUTES_SECONDS -> RuntimeCoordinateFormatter.toLatitudeLongitude(
                    point, RuntimeCoordinateFormatter.LatitudeLongitudeFormat.DEGREES_MINUTES_SECONDS, 1)
                Format.MGRS -> RuntimeCoordinateFormatter.toMgrs(
                    point, RuntimeCoordinateFormatter.MgrsConversionMode.AUTOMATIC, GRID_PRECISION, true)
                Format.US_NATIONAL_GRID -> RuntimeCoordinateFormatter.toUsng(point, GRID_PRECISION, true)
                Format.UTM -> RuntimeCoordinateFormatter.toUtm(
                    point, RuntimeCoordinateFormatter.UtmConversionMode.LATITUDE_BAND_INDICATORS, true)
            }
        } catch (e: RuntimeException) {
            // The catch covers every branch, so a failure in any notation ends here.
            resources.getString(R.string.point_feature_detail_no_valid_location)
        }
    }
}
