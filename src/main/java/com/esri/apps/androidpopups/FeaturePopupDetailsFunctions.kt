package com.esri.apps.androidpopups

import android.graphics.Rect
import com.esri.arcgisruntime.arcgisservices.RelationshipInfo
import com.esri.arcgisruntime.data.ArcGISFeature

/**
 * While the details' own command items are visible, the bottom action toolbar stays hidden.
 */
internal fun createCommandItemVisibilityListener(viewModel: FeaturePopupDetailsViewModel): (Boolean) -> Unit =
    { visible -> viewModel.actionToolbarCoordinator.commandItemVisible = visible }

/**
 * Command items hidden behind the bottom action toolbar do not count as visible.
 */
internal fun createCommandItemVisibilityBuffer(viewModel: FeaturePopupDetailsViewModel): () -> Rect =
    { Rect(0, 0, 0, viewModel.actionToolbarCoordinator.actionToolbarHeight) }

/**
 * Keeps the relationships whose related tables are in the map.
 */
internal fun createDefaultRelationshipInfoFilter(): (RelationshipInfo, ArcGISFeature) -> Boolean =
    { relationshipInfo, feature -> feature.featureTable?.getRelatedTables(relationshipInfo)?.isNotEmpty() == true }
