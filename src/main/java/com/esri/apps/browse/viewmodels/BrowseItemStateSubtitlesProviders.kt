package com.esri.apps.browse.viewmodels

import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.browse.R
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.browse.models.data.LocalOfflineMap
import com.esri.apps.browse.models.data.PortalGroupPayload
import com.esri.apps.browse.models.data.PreplannedMapAreaPayload
import com.esri.arcgisruntime.portal.PortalItem

/** A group shows how many maps it holds. */
internal class GroupBrowseItemSubtitlesProvider(private val resourceProvider: ResourceProvider) : SubtitlesProvider {
    override fun getSubtitles(browseItem: BrowseItem) = (browseItem.payload as? PortalGroupPayload)?.let {
        createSubtitleViewModel(
            getSubtitlePair(resourceProvider, resourceProvider.getString(R.string.eaf_maps_title), it.numberOfMaps.toString()),
            browseItem.isSelectable)
    }
}

/** A web map that offers preplanned map areas says so, also once its offline map (its saved web map item) is on the device. */
internal class MapWithAreasBrowseItemSubtitlesProvider(private val resourceProvider: ResourceProvider) : SubtitlesProvider {
    override fun getSubtitles(browseItem: BrowseItem) =
        if (browseItem.portalItemType == PortalItem.Type.WEBMAP && browseItem.typeKeywords?.contains("Offline Map Areas") == true
            || (browseItem.payload as? LocalOfflineMap)?.typeKeywords?.contains("Offline Map Areas") == true) {
            createSubtitleViewModel(resourceProvider.getString(R.string.preplanned_map_areas_data_source_title), browseItem.isSelectable)
        } else null
}

/** A preplanned map area that is not on the device shows its download size. */
internal class OnlinePreplannedMapAreaBrowseItemSubtitlesProvider(private val resourceProvider: ResourceProvider) : SubtitlesProvider {
    override fun getSubtitles(browseItem: BrowseItem) =
        if (browseItem.payload is PreplannedMapAreaPayload && !browseItem.isDownloaded && browseItem.downloadInfo == null) {
            createSubtitleViewModel(getFileSize(resourceProvider, browseItem), browseItem.isSelectable)
        } else null
}

/** A download that has no progress yet (progress below 0) is being prepared. */
internal class PrepareDownloadProgressBrowseItemSubtitlesProvider(private val resourceProvider: ResourceProvider) : SubtitlesProvider {
    override fun getSubtitles(browseItem: BrowseItem) = browseItem.downloadInfo?.takeIf { it.progress < 0 }?.let {
        createSubtitleViewModel(resourceProvider.getString(R.string.eaf_downloading_ellipsis), browseItem.isSelectable)
    }
}

/** A running download shows its percentage. */
internal class DownloadProgressBrowseItemSubtitlesProvider(private val resourceProvider: ResourceProvider) : SubtitlesProvider {
    override fun getSubtitles(browseItem: BrowseItem) = browseItem.downloadInfo?.takeIf { it.progress >= 0 }?.let {
        createSubtitleViewModel(
            getSubtitlePair(resourceProvider, resourceProvider.getString(R.string.eaf_downloading), "${it.progress}%"),
            browseItem.isSelectable)
    }
}

/** A downloaded item with a newer version on the portal says an update is available. */
internal class UpdateAvailableBrowseItemSubtitlesProvider(private val resourceProvider: ResourceProvider) : SubtitlesProvider {
    override fun getSubtitles(browseItem: BrowseItem) = if (browseItem.isUpdateAvailable) {
        createSubtitleViewModel(
            getSubtitlePair(resourceProvider, getFileSize(resourceProvider, browseItem), resourceProvider.getString(R.string.browse_item_update_available)),
            browseItem.isSelectable)
    } else null
}
