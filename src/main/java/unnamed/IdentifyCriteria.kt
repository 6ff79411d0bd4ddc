/*
 * Holds an optional element, a search tolerance and a result cap.
 */
package unnamed

import com.esri.arcgisruntime.mapping.GeoElement

internal data class IdentifyCriteria(val element: GeoElement?,
                            val searchTolerance: Double,
                            val searchMaximumResultCount: Int)
