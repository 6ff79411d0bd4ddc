/*
 * Handles taps on related records inside a popup by opening a detail view for one record or a list
 * for several. Map elements and coordinators come from the factory functions passed to the
 * constructor, and the listener keeps no other state. From the list, choosing an entry leads to
 * the same detail path used for a single record.
 */
package com.esri.apps.androidmapelementui

import com.esri.apps.androidpopups.RelatedRecordsListener
import com.esri.apps.asal.map.MapElement
import com.esri.apps.commonruntime.relatedfeature.RelatedFeature
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.data.FeatureTable

internal class AndroidRelatedRecordsListener(private val mapElementSelectionStateManager: MapElementSelectionStateManager,
                                             private val createMapElement: (Feature, RelatedFeature) -> MapElement.Feature,
                                             private val createMapElementListCoordinator: (List<MapElement.Feature>) -> MapElementListCoordinator,
                                             private val createMapElementDetailCoordinator: (MapElement.Feature) -> MapElementDetailCoordinator
) : RelatedRecordsListener {
    override fun relatedRecordsClicked(featureTable: FeatureTable, relatedRecords: List<Feature>, relatedFeature: RelatedFeature) {
        // An empty list does nothing, one record skips the list and goes straight to its detail
        // view.
        when (relatedRecords.size) {
            0 -> {
                // No further action needed
            }
            1 -> {
                showRelatedRecord(relatedRecords.first(), relatedFeature)
            }
            else -> {
                showMultipleRelatedRecords(relatedRecords, relatedFeature)
            }
        }
    }

    private fun showMultipleRelatedRecords(relatedRecords: List<Feature>, relatedFeature: RelatedFeature) {
        // Each record is wrapped with the same related-feature link.
        val relatedMapElement = relatedRecords.map { record ->
            createMapElement(
                    record,
                    relatedFeature
            )
        }
        val mapElementListCoordinator = createMapElementListCoordinator(
                relatedMapElement
        )
        // The subscription is made before start so a selection in the list opens that element's
        // detail view; it is not removed here.
        mapElementListCoordinator.selectMapElementFeatureEvent.subscribe { _, eventArgs ->
            showRelatedRecord(eventArgs.second)
        }
        mapElementListCoordinator.start()
    }

    private fun showRelatedRecord(relatedRecord: Feature, relatedFeature: RelatedFeature) {
        val relatedMapElement = createMapElement(
                relatedRecord,
                relatedFeature
        )
        showRelatedRecord(relatedMapElement)
    }

    /**
     * Each call creates and starts a new detail coordinator.
     */
    private fun showRelatedRecord(relatedMapElement: MapElement.Feature) {
        val mapElementDetailCoordinator = createMapElementDetailCoordinator(relatedMapElement)
        mapElementDetailCoordinator.start()
    }
}
