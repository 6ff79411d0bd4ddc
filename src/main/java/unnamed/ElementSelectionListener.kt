/*
 * Callback contract for reacting when a GeoElement is selected or deselected.
 */
package unnamed

import com.esri.arcgisruntime.mapping.GeoElement

interface ElementSelectionListener {
    fun onElementSelected(element: GeoElement?)
    fun onElementDeselected(element: GeoElement?)
}
