/*
 * Describes a geometry as text, or gives null when there is nothing to say.
 */
package com.esri.apps.commonruntime.geoelement

import com.esri.arcgisruntime.geometry.Geometry

interface GeometryInformationProvider {
    fun getGeometryInformation(geometry: Geometry): String?
}
