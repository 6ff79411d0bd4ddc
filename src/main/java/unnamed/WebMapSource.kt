/*
 * Pairs an ArcGISMap with an optional item id as an ItemSource.
 */
package unnamed

import com.esri.arcgisruntime.mapping.ArcGISMap

class WebMapSource(val map: ArcGISMap, itemId: String?) : ItemSource(itemId)
