/*
 * Assembles the default subtitle provider chain for browse items and supplies shared helpers.
 * These helpers format file sizes, join two subtitles, choose which size to show, and test a sync
 * state for local edits.
 */
package com.esri.apps.browse.viewmodels

import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.androidcore.util.FileUtils
import com.esri.apps.browse.DownloadConfig
import com.esri.apps.browse.R
import com.esri.apps.browse.SyncInfo
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.time.PastTimeFormatter
import com.esri.apps.time.RecentDaysTimeFormatter

private const val MINIMUM_UPDATE_FREQUENCY_MS = 750

internal fun createSubtitleViewModel(subtitle: String?, isSelectable: Boolean) =
    BrowseItemSubtitleViewModel().apply {
        this.subtitle = subtitle
        this.isSelectable = isSelectable
    }

@JvmOverloads
fun createDefaultBrowseItemSubtitlesProvider(resourceProvider: ResourceProvider,
                                             timeFormatter: PastTimeFormatter = RecentDaysTimeFormatter(
                                                 { resourceProvider.getString(it) },
                                                 { id, quantity, arg -> resourceProvider.getQuantityString(id, quantity, arg!!) }),
                                             subtitleProvider: SubtitlesProvider): SubtitlesProvider {
    // The caller's provider is placed first in the list, ahead of every built-in provider, and the
    // composite receives them in this order.
    return CompositeBrowseItemSubtitlesProvider(listOf(
        subtitleProvider,
        GroupBrowseItemSubtitlesProvider(resourceProvider),
        MapWithAreasBrowseItemSubtitlesProvider(resourceProvider),
        OnlinePreplannedMapAreaBrowseItemSubtitlesProvider(resourceProvider),
        PrepareDownloadProgressBrowseItemSubtitlesProvider(resourceProvider),
        DownloadProgressBrowseItemSubtitlesProvider(resourceProvider),
        DownloadingItemSubtitlesProvider(resourceProvider),
        UpdateAvailableBrowseItemSubtitlesProvider(resourceProvider),
        SyncableBrowseItemSubtitlesProvider(resourceProvider, timeFormatter),
        DateAndFileSizeBrowseItemSubtitlesProvider(resourceProvider)
    ))
}

/**
 * Zero or negative sizes give null, so a missing size drops out of the subtitle instead of showing
 * zero bytes.
 */
internal fun Long.asReadableSizeString(resourceProvider: ResourceProvider) =
    if (this > 0) FileUtils.getReadableFileSize(resourceProvider, this) else null

/**
 * With both parts present, they are joined through a format string. Otherwise the non-null part is
 * returned, or null when both parts are null.
 */
internal fun getSubtitlePair(resourceProvider: ResourceProvider, subtitleA: String?, subtitleB: String?) =
    if (subtitleA != null && subtitleB != null) {
        resourceProvider.getString(R.string.browse_item_subtitle_pair_format, subtitleA, subtitleB)
    } else {
        subtitleA ?: subtitleB
    }

internal fun getFileSize(resourceProvider: ResourceProvider, browseItem: BrowseItem): String? {
    // A generated size taken from the download configuration takes precedence over the item's own
    // byte count, and only when that configuration exists.
    val fileSize = if (browseItem.downloadConfig != null && browseItem.isFileSizeGenerated) {
        val downloadConfig: DownloadConfig = browseItem.downloadConfig
        downloadConfig.fileSize
    } else {
        browseItem.fileSizeBytes
    }
    return if (fileSize > 0) fileSize.asReadableSizeString(resourceProvider) else null
}

/**
 * A null SyncInfo counts as having no local edits, and so does a count of zero.
 */
internal val SyncInfo?.hasLocalEdits get() = this != null && numberOfLocalEdits > 0
