/*
 * Returns a fixed downloading subtitle for an item whose downloadInfo is set, and null for any
 * other item, so this provider yields nothing for such items.
 */
package com.esri.apps.browse.viewmodels

import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.browse.R
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.mvvm.ViewModel

internal class DownloadingItemSubtitlesProvider(
        private val resourceProvider: ResourceProvider
) : SubtitlesProvider {

    override fun getSubtitles(browseItem: BrowseItem): ViewModel? {
        return if (isDownloading(browseItem)) createSubtitles(browseItem) else null
    }

    private fun isDownloading(browseItem: BrowseItem): Boolean {
        // The presence of downloadInfo alone counts as downloading. Its contents are not checked.
        return browseItem.downloadInfo != null
    }

    private fun createSubtitles(browseItem: BrowseItem): BrowseItemSubtitleViewModel {
        return createSubtitleViewModel(resourceProvider.getString(R.string.eaf_downloading), browseItem.isSelectable)
    }
}
