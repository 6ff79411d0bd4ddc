/*
 * Transfers state from one ArcGISMap to another. Scales are copied, while operational layers and
 * tables are moved, so afterwards they belong only to the target. Each public method only forwards
 * to its private helper.
 */
package unnamed

import com.esri.arcgisruntime.data.FeatureTable
import com.esri.arcgisruntime.layers.Layer
import com.esri.arcgisruntime.mapping.ArcGISMap

object MapCopier {
    fun copyScales(source: ArcGISMap, target: ArcGISMap) {
        transferScales(source, target)
    }

    fun moveOperationalLayers(source: ArcGISMap, target: ArcGISMap) {
        transferOperationalLayers(source, target)
    }

    fun moveTables(source: ArcGISMap, target: ArcGISMap) {
        transferTables(source, target)
    }

    private fun transferScales(source: ArcGISMap, target: ArcGISMap) {
        // Only positive scales are copied; a zero or negative value leaves the target's own scale
        // unchanged.
        if (source.minScale > 0) {
            target.minScale = source.minScale
        }
        if (source.maxScale > 0) {
            target.maxScale = source.maxScale
        }
    }

    private fun transferOperationalLayers(source: ArcGISMap, target: ArcGISMap) {
        //  Operational layers
        source.operationalLayers?.toList()?.let { items ->
            for (item: Layer in items) {
                // The loop runs over a snapshot list, so removing from the source while iterating
                // is allowed. Each layer is removed before it is added, so it is never in both
                // maps.
                source.operationalLayers.remove(item)
                target.operationalLayers.add(item)
            }
        }
    }

    private fun transferTables(source: ArcGISMap, target: ArcGISMap) {
        //  Tables
        source.tables?.toList()?.let { items ->
            for (item: FeatureTable in items) {
                // Uses the same snapshot-then-move order as the layer transfer.
                source.tables.remove(item)
                target.tables.add(item)
            }
        }
    }
}
