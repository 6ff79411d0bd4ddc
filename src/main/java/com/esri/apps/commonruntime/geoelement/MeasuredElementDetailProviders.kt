/*
 * Two detail providers measure an element's geometry: one gives the length of a polyline and the
 * other the area of a polygon. Each returns null for any other geometry. The chosen unit and the
 * metric flag are read through functions on each call, so a settings change applies without
 * rebuilding the provider. The measured value and the unit's abbreviation go through the shared
 * formatter.
 */
package com.esri.apps.commonruntime.geoelement

import com.esri.apps.commonruntime.geometry.measure
import com.esri.apps.commonruntime.units.AreaMeasurementUnit
import com.esri.apps.commonruntime.units.DistanceMeasurementUnit
import com.esri.apps.commonruntime.units.SimpleUnitFormatter
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.mapping.GeoElement

/**
 * The geodetic length of a line. A chosen unit outside the current unit system gives way to
 * meters or feet.
 */
class PolylineElementDetailProvider(
    private val formatter: SimpleUnitFormatter,
    private val isMetric: () -> Boolean,
    private val unit: () -> DistanceMeasurementUnit
) : ElementDetailProvider {

    override fun detailForElement(element: GeoElement): String? {
        val polyline = element.geometry as? Polyline ?: return null
        val chosen = unit()
        // The chosen unit is kept only when its system matches the current one. For example, miles
        // chosen while metric is on gives meters.
        val unit = when {
            chosen.isMetric == isMetric() -> chosen
            isMetric() -> DistanceMeasurementUnit.Meters
            else -> DistanceMeasurementUnit.Feet
        }
        // measure gets the unit's runtime unit, so the number agrees with the abbreviation passed
        // beside it.
        return formatter.format(polyline.measure(unit.unit), unit.abbreviationResId)
    }
}

/**
 * The geodetic area of a polygon, with the same unit rule as [PolylineElementDetailProvider].
 */
class PolygonElementDetailProvider(
    private val formatter: SimpleUnitFormatter,
    private val isMetric: () -> Boolean,
    private val unit: () -> AreaMeasurementUnit
) : ElementDetailProvider {

    override fun detailForElement(element: GeoElement): String? {
        val polygon = element.geometry as? Polygon ?: return null
        val chosen = unit()
        // This is the same rule as for lines. Acres chosen under metric gives square meters, not
        // hectares.
        val unit = when {
            chosen.isMetric == isMetric() -> chosen
            isMetric() -> AreaMeasurementUnit.SquareMeters
            else -> AreaMeasurementUnit.SquareFeet
        }
        return formatter.format(polygon.measure(unit.unit), unit.abbreviationResId)
    }
}
