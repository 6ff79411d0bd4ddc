/*
 * Builds a browse view model for on-demand map areas on top of BrowseViewModel. It passes
 * includeLocal as the argument to the holder's collectDataSources, so the parent gets the holder's
 * data sources together with the interaction helper's listener. It also supplies a subtitle
 * provider that asks a caller-given callback whether an item has areas downloading.
 */
package unnamed

import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.browse.BrowseViewInteractionHelper
import com.esri.apps.browse.OnDemandAreaDownloadingSubtitleProvider
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.browse.viewmodels.BrowseViewModel
import com.esri.apps.browse.viewmodels.SubtitlesProvider
import com.esri.apps.mvvmcomponents.MenuItemViewModel

class OnDemandAreaBrowseViewModel(
        browseDataSourceConfigurationHelper: BrowseDataSourceHolder,
        viewInteractionHelper: BrowseViewInteractionHelper,
        menuItems: List<MenuItemViewModel>,
        includeLocal: Boolean,
        resourceProvider: ResourceProvider,
        private val hasOnDemandMapAreasDownloading: (item: BrowseItem) -> Boolean)
    : BrowseViewModel(
        browseDataSourceConfigurationHelper.collectDataSources(includeLocal),
        viewInteractionHelper.browseUserInteractionListener,
        resourceProvider,
        menuItems) {

    /**
     * The constructor parameters are re-exposed as public properties, because plain parameters are
     * not kept on the instance.
     */
    val browseDataSourceConfiguration = browseDataSourceConfigurationHelper
    val viewInteractionHelper = viewInteractionHelper

    /**
     * A new provider is made on each call. Its lambda forwards each item to
     * hasOnDemandMapAreasDownloading, so the check runs when a subtitle is built rather than once.
     */
    override fun getSubtitleProvider(): SubtitlesProvider {
        return OnDemandAreaDownloadingSubtitleProvider(
                mResourceProvider) { hasOnDemandMapAreasDownloading(it) }
    }
}
