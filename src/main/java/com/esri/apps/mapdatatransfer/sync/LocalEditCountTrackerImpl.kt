package com.esri.apps.mapdatatransfer.sync

import com.esri.apps.core.logDebug
import com.esri.arcgisruntime.data.ArcGISFeatureTable
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.mapping.ArcGISMap

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Implementation of [LocalEditCountTracker].
 *
 * @param userId optional portal user ID
 * @param itemId portal item ID
 * @param map portal map
 * @param syncInfoRepository saves local edit counts
 * @param syncHistoryRepository unused
 */
class LocalEditCountTrackerImpl(
    private val userId: String?,
    private val itemId: String,
    private val map: ArcGISMap,
    private val syncInfoRepository: SyncInfoRepository,
    @Suppress("UNUSED_PARAMETER") private val syncHistoryRepository: SyncHistoryRepository? =
        null,
) : LocalEditCountTracker {

    /**
     * Find the feature tables of all feature layers from the user's map.
     */
    private fun getLayerFeatureTables(): Collection<ArcGISFeatureTable> {
        val featureLayers =
            map.operationalLayers.filterIsInstance(FeatureLayer::class.java)
        // Feature layers whose table is not an ArcGISFeatureTable are left out of the count.
        return featureLayers.mapNotNull { it.featureTable as? ArcGISFeatureTable }
    }

    /**
     * Find all standalone feature tables from the user's map.
     */
    private fun getStandaloneFeatureTables(): Collection<ArcGISFeatureTable> {
        return map.tables.filterIsInstance<ArcGISFeatureTable>()
    }

    /**
     * Combine all feature tables from the user's map.
     */
    private fun getFeatureTables(): Collection<ArcGISFeatureTable> {
        // The two lists are joined without removing duplicates.
        return listOf(getLayerFeatureTables(), getStandaloneFeatureTables()).flatten()
    }

    /**
     * Get and save the number of local, un-synced edits in a map.
     */
    override suspend fun updateLocalEditCount() {
        logDebug(this, "updateLocalEditCount:")
        val count = calculateLocalEditCount()
        saveLocalEditCount(count)
    }

    /**
     * Get the number of local edits in a map. This is the sum of local edits in the feature tables
     * that are part of the map.
     */
    internal suspend fun calculateLocalEditCount(): Long {
        logDebug(this, "calculateLocalEditCount:")
        return getFeatureTables()
            .map { table ->
                coroutineScope {
                    async {
                        // Each get() blocks until its count is ready. For example, 2 added, 1
                        // updated and 0 deleted gives 3 for the table. A map with no tables gives
                        // 0.
                        table.addedFeaturesCountAsync.get() +
                            table.updatedFeaturesCountAsync.get() +
                            table.deletedFeaturesCountAsync.get()
                    }
                }
            }
            .map { it.await() }
            .sum()
    }

    /**
     * Save the local edit count to the [SyncInfoRepository].
     */
    private fun saveLocalEditCount(count: Long) {
        logDebug(this, "saveLocalEditCount: user=${userId} item=${itemId} count=${count}")
        // This overwrites the count stored for this user and item.
        syncInfoRepository.setNumberOfLocalEdits(userId, itemId, count)
    }
}
