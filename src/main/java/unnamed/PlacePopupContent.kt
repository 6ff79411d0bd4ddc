/*
 * Builds the popup content for a place graphic. The title comes from the places manager's
 * graphic-to-place lookup. The body lists coordinate and address rows plus the commands supplied
 * by the action delegate. Those rows and commands, a related-feature factory and the toolbar
 * coordinator are wrapped in a details view model. That view model is inflated through data
 * binding with a fixed layout.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.esri.appframework.R
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.androidcore.resources.ResourceProviderImpl
import com.esri.apps.androidpopups.DefaultRelatedFeatureViewModelFactory
import com.esri.apps.androidpopups.FeaturePopupAttributeViewModel
import com.esri.apps.androidpopups.FeaturePopupDetailsViewModel
import com.esri.apps.androidpopups.RelatedFeatureViewModelFactory
import com.esri.apps.commonruntime.relatedfeature.RelatedFeature
import com.esri.apps.mvvmcomponents.command.CommandViewModel
import com.esri.apps.mvvmcomponents.databinding.DataBindingUtils
import com.esri.apps.mvvmcomponents.toolbar.BottomActionToolbarCoordinator
import com.esri.apps.settings.coordinates.DisplayCoordinatesSettingsRepository
import com.esri.arcgisruntime.mapping.GeoElement
import com.esri.arcgisruntime.tasks.geocode.LocatorTask

class PlacePopupContent(private val placesManager: PlacesManager,
                        title: String,
                        locatorTask: LocatorTask?,
                        private val elementActionDelegate: CommandProvider,
                        private val actionToolbarCoordinator: BottomActionToolbarCoordinator,
                        distanceUpdateRegistry: DistanceUpdateRegistry?,
                        coordinatesSettingsRepository: DisplayCoordinatesSettingsRepository?) : ElementSummaryView2 (title,
    locatorTask,
    elementActionDelegate,
    actionToolbarCoordinator,
    coordinatesSettingsRepository) {

    init {
        // Passes the nullable distance registry to the base class's right-detail handler setup.
        setSummaryRightDetailHandler(distanceUpdateRegistry)
    }

    /**
     * Elements with no matching place get an empty title instead of null.
     */
    override fun getElementTitle(context: Context?, element: GeoElement?): String = placesManager.graphicsToPlaces[element]?.title ?: ""

    override fun createContentView(inflater: LayoutInflater?,
                                   parent: ViewGroup?,
                                   element: GeoElement?,
                                   relatedFeature: RelatedFeature?): View {
        // A context is needed to resolve strings and inflate the view, so a null inflater fails at
        // once with IllegalArgumentException.
        val context: Context = inflater?.context ?: throw IllegalArgumentException("No layout inflater/context")
        val resourceProvider: ResourceProvider = ResourceProviderImpl { context }
        val viewModels = mutableListOf<FeaturePopupAttributeViewModel>()

        // The coordinates row comes first and is skipped when formatting returns null.
        formatCoordinates(element, resourceProvider)?.let {
            viewModels.add(FeaturePopupAttributeViewModel(resourceProvider, context.getString(R.string.eaf_coordinates), it))
        }

            val address = ElementAttributes.getAddress(element)
            // Null or empty addresses add no row, so the popup shows zero, one or two attribute
            // rows.
            address?.takeIf { it.isNotEmpty() }?.let {
                viewModels.add(FeaturePopupAttributeViewModel(resourceProvider, context.getString(R.string.eaf_address), it))
            }

        // Without an element, or when the delegate returns null, the popup gets an empty command
        // list.
        val commandModels: List<CommandViewModel> = element?.let {
            elementActionDelegate.getCommands(this, element) ?: emptyList()
        } ?: emptyList()

        // A second resource provider over the same context goes to the details view model, while
        // the related-feature factory uses the first one.
        val childResourceProviderImpl: ResourceProvider = ResourceProviderImpl { context }
        val factory: RelatedFeatureViewModelFactory = DefaultRelatedFeatureViewModelFactory(resourceProvider)

        return DataBindingUtils.createView(
                context,
                parent,
                FeaturePopupDetailsViewModel(viewModels,
                commandModels,
                        childResourceProviderImpl,
                        factory,
                actionToolbarCoordinator,
                R.layout.sliding_up_panel_feature_popup_details_view_model),
        )
    }

}
