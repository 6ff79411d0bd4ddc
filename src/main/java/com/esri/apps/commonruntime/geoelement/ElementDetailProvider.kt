package com.esri.apps.commonruntime.geoelement

import com.esri.arcgisruntime.mapping.GeoElement

/**
 * One line of detail about an element, such as its location or size; null when there is none.
 */
interface ElementDetailProvider {
    fun detailForElement(element: GeoElement): String?
}
