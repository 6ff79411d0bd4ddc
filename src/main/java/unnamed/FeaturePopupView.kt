/*
 * Builds the detail content view for a geo element. It reads phone, address, place type and
 * website values from the element and keeps each one that is non-null and non-empty. It adds
 * formatted coordinates when present, wraps each value in a labelled attribute view model, and
 * asks the optional delegate for commands. All of these go into one details view model, which is
 * bound into a view through data binding. The distance handler is not passed to the superclass
 * constructor; the init block hands it over after construction.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.esri.appframework.R
import com.esri.apps.androidcore.resources.ResourceProviderImpl
import com.esri.apps.androidpopups.DefaultRelatedFeatureViewModelFactory
import com.esri.apps.androidpopups.FeaturePopupAttributeViewModel
import com.esri.apps.androidpopups.FeaturePopupDetailsViewModel
import com.esri.apps.commonruntime.relatedfeature.RelatedFeature
import com.esri.apps.mvvmcomponents.command.CommandViewModel
import com.esri.apps.mvvmcomponents.databinding.DataBindingUtils
import com.esri.apps.mvvmcomponents.toolbar.BottomActionToolbarCoordinator
import com.esri.apps.settings.coordinates.DisplayCoordinatesSettingsRepository
import com.esri.arcgisruntime.mapping.GeoElement
import com.esri.arcgisruntime.tasks.geocode.LocatorTask
import unnamed.ElementAttributes.getAddress
import unnamed.ElementAttributes.getPhone
import unnamed.ElementAttributes.getPlaceType
import unnamed.ElementAttributes.getUrl

/** Summary view showing place attributes and commands for a geo element. */
class FeaturePopupView @JvmOverloads constructor(
    title: String,
    task: LocatorTask?,
    private val elementActionDelegate: CommandProvider?,
    private val actionToolbarCoordinator: BottomActionToolbarCoordinator,
    summaryRightDetailHandler: DistanceUpdateRegistry?,
    coordinateSettingsRepository: DisplayCoordinatesSettingsRepository?) :
        ElementSummaryView2(title, task, elementActionDelegate,
            actionToolbarCoordinator, coordinateSettingsRepository) {

    /**
     * Passes the possibly null handler to the setter inherited from the superclass, since the
     * superclass constructor call above does not take it.
     */
    init {
        setSummaryRightDetailHandler(summaryRightDetailHandler)
    }

    override fun createContentView(
        inflater: LayoutInflater?, container: ViewGroup?,
        element: GeoElement?, relatedFeature: RelatedFeature?
        ): View {
        // A context is needed for every label string and resource provider below, so a null
        // inflater fails fast with an exception instead of producing a partial view.
        val context = inflater?.context
            ?: throw IllegalStateException("No layout inflater/context")

        // The provider wraps this context in a lambda and is shared by every attribute view model
        // and by the related-feature factory.
        val resource = ResourceProviderImpl { context }

        // Entries are appended in the order of the checks below: phone, address, type, website,
        // coordinates.
        val attributes: MutableList<FeaturePopupAttributeViewModel> = mutableListOf()

        // A phone value is skipped both when the getter returns null and when it returns an empty
        // string. The same rule applies to address, type and website.
        getPhone(element)?.let {
            if (it.isNotEmpty()) {
                attributes.add(
                    FeaturePopupAttributeViewModel(
                        resource,
                        context.getString(R.string.eaf_phone),
                        it,
                        4
                    )
                )
            }
        }

        getAddress(element)?.let {
            if (it.isNotEmpty()) {
                attributes.add(
                    FeaturePopupAttributeViewModel(
                        resource,
                        context.getString(R.string.eaf_address),
                        it
                    )
                )
            }
        }

        getPlaceType(element)?.let {
            if (it.isNotEmpty()) {
                attributes.add(
                    FeaturePopupAttributeViewModel(
                        resource,
                        context.getString(R.string.eaf_type),
                        it
                    )
                )
            }
        }

        // Like the phone entry, the website entry passes an extra integer argument that the
        // address and type entries leave out.
        getUrl(element)?.let {
            if (it.isNotEmpty()) {
                attributes.add(
                    FeaturePopupAttributeViewModel(
                        resource,
                        context.getString(R.string.eaf_website),
                        it,
                        1
                    )
                )
            }
        }

        // Coordinates have no emptiness check. Any non-null formatted string is added, even an
        // empty one.
        formatCoordinates(element, resource)?.let {
            attributes.add(
                FeaturePopupAttributeViewModel(
                    resource,
                    context.getString(R.string.eaf_coordinates),
                    it
                )
            )
        }

        // The result is an empty list when either the element or the delegate is null, so the
        // details view model always receives a non-null list.
        val commands: List<CommandViewModel> = element?.let {
            elementActionDelegate?.getCommands(this, it)
        } ?: emptyList()

        // The details view model gets a separate provider over the same context rather than the
        // shared one built above.
        val detailViewModel = FeaturePopupDetailsViewModel(
            attributes,
            commands,
            ResourceProviderImpl { context },
            DefaultRelatedFeatureViewModelFactory(resource),
            actionToolbarCoordinator,
            R.layout.sliding_up_panel_feature_popup_details_view_model
        )
        return DataBindingUtils.createView(context, container, detailViewModel)
    }
}
