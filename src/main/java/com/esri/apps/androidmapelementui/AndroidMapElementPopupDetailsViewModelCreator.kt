/*
 * Builds popup detail view models for map elements tapped on a map. Feature elements reuse the
 * runtime popup manager they already hold and may carry a related-feature link, while graphics get
 * a fixed attribute list built from their coordinates, an optional geocoded address and an
 * optional type label. The class keeps no state, so each call builds new view models and
 * factories.
 */
package com.esri.apps.androidmapelementui

import com.esri.apps.androidasalquartzcomponents.map.geoelement.AndroidQuartzMapElementRelatedFeature
import com.esri.apps.androidcomponents.system.defaultLocaleUsesDecimalCommaSeparator
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.androidpopups.DefaultRelatedFeatureViewModelFactory
import com.esri.apps.androidpopups.FeaturePopupAttributeViewModel
import com.esri.apps.androidpopups.FeaturePopupDetailsViewModel
import com.esri.apps.asal.geometry.Point
import com.esri.apps.asal.geometry.SpatialReferences
import com.esri.apps.asal.map.MapElement
import com.esri.apps.asalcomponents.geocode.GeocodeResultValues
import com.esri.apps.asalquartz.map.AndroidQuartzMapElementFeature
import com.esri.apps.asalquartz.toQuartzType
import com.esri.apps.commonruntime.relatedfeature.RelatedFeature
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvmcomponents.command.CommandViewModel
import com.esri.apps.mvvmcomponents.toolbar.BottomActionToolbarCoordinator
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.geometry.CoordinateFormatter

internal class AndroidMapElementPopupDetailsViewModelCreator {
    fun createMapLayerFeaturePopupDetailsViewModel(mapElement: MapElement.Feature,
                                                   actionViewModels: List<CommandViewModel>,
                                                   resourceProvider: ResourceProvider,
                                                   bottomActionToolbarCoordinator: BottomActionToolbarCoordinator,
                                                   layoutId: Int,
                                                   createSingleRelatedRecordViewModel: ((List<Feature>, RelatedFeature, () -> Unit) -> ViewModel)? = null
    ): FeaturePopupDetailsViewModel {
        // Stays null unless the element is a related-feature element, so ordinary layer features
        // open without related-record context.
        val relatedFeature = (mapElement as? AndroidQuartzMapElementRelatedFeature)?.relatedFeature
        val popupManager = getPopupManager(mapElement)
        return FeaturePopupDetailsViewModel(
                feature = popupManager.popup.geoElement as? Feature,
                popupManager = popupManager,
                relatedFeature = relatedFeature,
                actions = actionViewModels,
                resourceProvider = resourceProvider,
                relatedFeatureViewModelFactory = DefaultRelatedFeatureViewModelFactory(resourceProvider, createSingleRelatedRecordViewModel),
                actionToolbarCoordinator = bottomActionToolbarCoordinator,
                layoutId = layoutId
        )
    }

    /**
     * Unchecked cast: an element that is not an AndroidQuartzMapElementFeature throws
     * ClassCastException here.
     */
    private fun getPopupManager(mapElement: MapElement) =
            (mapElement as AndroidQuartzMapElementFeature).runtimePopupManager

    /**
     * Graphics have no popup manager, so their details come only from the attribute list and the
     * factory gets no single-record callback.
     */
    fun createMapGraphicsFeaturePopupDetailsViewModel(mapElement: MapElement.Graphic,
                                                      actionViewModels: List<CommandViewModel>,
                                                      resourceProvider: ResourceProvider,
                                                      bottomActionToolbarCoordinator: BottomActionToolbarCoordinator,
                                                      layoutId: Int,
                                                      geocodeResultValues: GeocodeResultValues?): FeaturePopupDetailsViewModel =
        FeaturePopupDetailsViewModel(
                createAttributeViewModels(mapElement, resourceProvider, geocodeResultValues),
                actionViewModels,
                resourceProvider,
                DefaultRelatedFeatureViewModelFactory(resourceProvider),
                bottomActionToolbarCoordinator,
                layoutId
        )

    /**
     * listOfNotNull drops the address and type entries when they are absent, leaving the order
     * coordinates, address, type; the coordinates entry is always present, even as an empty
     * string.
     */
    private fun createAttributeViewModels(mapElement: MapElement,
                                          resourceProvider: ResourceProvider,
                                          geocodeResultValues: GeocodeResultValues?): List<FeaturePopupAttributeViewModel> =
            listOfNotNull(
                    FeaturePopupAttributeViewModel(
                            resourceProvider,
                            resourceProvider.getString(R.string.coordinates_title),
                            getCoordinateStringForCoordinateResult(mapElement)
                    ),
                    geocodeResultValues?.address?.let { address ->
                        FeaturePopupAttributeViewModel(
                                resourceProvider,
                                resourceProvider.getString(R.string.address_title),
                                address
                        )
                    },
                    (mapElement.attributes["typeLabel"] as? String)?.let { typeLabel ->
                        FeaturePopupAttributeViewModel(
                                resourceProvider,
                                typeLabel,
                                mapElement.attributes["type"] as? String
                        )
                    }
            )

    private fun getCoordinateStringForCoordinateResult(mapElement: MapElement): String {
        // Uses the geometry itself when it is a Point, otherwise the center of its extent; an
        // element without geometry yields null and the method returns an empty string.
        val point = mapElement.geometry as? Point ?: mapElement.geometry?.extent?.center
        return point?.let {
            // Projects to WGS84 so the output is latitude and longitude; if projection returns
            // null, the unprojected point is formatted instead.
            val projectedPoint = point.project(SpatialReferences.wgs84)
            // Decimal degrees with 6 decimal places.
            val coordinateString = CoordinateFormatter.toLatitudeLongitude(projectedPoint?.toQuartzType() ?: point.toQuartzType(),
                    CoordinateFormatter.LatitudeLongitudeFormat.DECIMAL_DEGREES, 6)
            // Every "." is replaced, so in a decimal-comma locale a value like 34.056000 is shown
            // as 34,056000.
            if (defaultLocaleUsesDecimalCommaSeparator()) {
                coordinateString.replace(".", ",")
            } else {
                coordinateString
            }
        } ?: ""
    }
}
