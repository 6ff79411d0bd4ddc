package com.esri.apps.browse

import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.browse.viewmodels.BrowseItemSubtitleViewModel
import com.esri.apps.browse.viewmodels.SubtitlesProvider
import com.esri.apps.mvvm.ViewModel

/**
 * This class is responsible for providing text for the subtitle text view of BrowseItem that has on-demand
 * map areas downloading
 */
class OnDemandAreaDownloadingSubtitleProvider(
    private val resourceProvider: ResourceProvider,
    private val hasOnDemandMapAreasDownloading: (browseItem: BrowseItem) -> Boolean) :
    SubtitlesProvider {
    /**
     * Returns null when the item has no on-demand map area downloading, so this provider then adds
     * no subtitle; otherwise the subtitle keeps the item's selectability.
     */
    override fun getSubtitles(browseItem: BrowseItem): ViewModel? {
        return if (hasOnDemandMapAreasDownloading(browseItem)) BrowseItemSubtitleViewModel().apply {
            subtitle = resourceProvider.getString(R.string.preplanned_map_detail)
            isSelectable = browseItem.isSelectable
        } else {
            null
        }
    }
}
