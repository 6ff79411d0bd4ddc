package com.esri.apps.browse.viewmodels

import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.browse.R
import com.esri.apps.browse.SyncInfo
import com.esri.apps.browse.SyncState
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.time.PastTimeFormatter

/**
 * Creates subtitles for syncable [BrowseItem]s. Depending on the sync state they show the sync
 * status, the number of local edits or the file size and the last successful sync date.
 */
internal class SyncableBrowseItemSubtitlesProvider(
    private val resourceProvider: ResourceProvider,
    private val timeFormatter: PastTimeFormatter
) : SubtitlesProvider {

    override fun getSubtitles(browseItem: BrowseItem): ViewModel? {
        // Items that are not syncable get no subtitle from this provider.
        return if (browseItem.isSyncable) createSubtitles(browseItem) else null
    }

    /**
     * Creates the download-only subtitles if [SyncInfo.isDownloadOnly] is true, otherwise the
     * regular sync subtitles.
     */
    private fun createSubtitles(browseItem: BrowseItem): ViewModel? {
        // A null syncInfo counts as not download-only and takes the regular sync branch.
        return if (browseItem.syncInfo?.isDownloadOnly == true) {
            createDownloadOnlySyncSubtitles(browseItem)
        } else {
            createSyncSubtitles(browseItem)
        }
    }

    private fun createSyncSubtitles(browseItem: BrowseItem): ViewModel? {
        // Check order sets priority: syncing beats failed, failed beats local edits, and local
        // edits beat the last sync date.
        return if (browseItem.syncInfo?.state == SyncState.SYNCING) {
            createSyncingSubtitle(browseItem)
        } else if (browseItem.syncInfo?.state == SyncState.SYNC_FAILED) {
            createSyncFailedSubtitle(browseItem)
        } else if (browseItem.syncInfo?.hasLocalEdits == true) {
            // If hasLocalEdits is true but the count is null or 0, this returns null. There is
            // then no subtitle, and it does not fall back to the last sync date.
            createNumberOfLocalEditsSubtitle(browseItem)
        } else {
            createLastSuccessfulSyncDateSubtitle(browseItem)
        }
    }

    private fun createDownloadOnlySyncSubtitles(browseItem: BrowseItem): ViewModel? {
        return if (browseItem.syncInfo?.state == SyncState.SYNCING) {
            createDownloadOnlySyncingSubtitle(browseItem)
        } else if (browseItem.syncInfo?.state == SyncState.SYNC_FAILED) {
            createDownloadOnlySyncFailedSubtitle()
        } else {
            createLastSuccessfulDownloadOnlySyncDateSubtitle(browseItem)
        }
    }

    /**
     * Creates the [BrowseItemSubtitleViewModel] that indicates that the item is currently syncing.
     */
    private fun createSyncingSubtitle(browseItem: BrowseItem): ViewModel {
        return createSubtitleViewModel(
            resourceProvider.getString(R.string.browse_item_syncing_subtitle),
            browseItem.isSelectable
        )
    }

    private fun createSyncFailedSubtitle(browseItem: BrowseItem): ViewModel {
        // Null when there are no local edits, so the failed view model then shows only the error
        // text.
        val errorSubtitle = getNumberOfLocalEditsString(browseItem)
        val syncFailed = resourceProvider.getString(R.string.browse_item_sync_failed)
        return BrowseItemSyncFailedSubtitleViewModel().apply {
            subtitle = errorSubtitle
            error = syncFailed
        }
    }

    /**
     * Creates the [BrowseItemSubtitleViewModel] that updates the second part of the subtitle with the
     * number of local edits text, if the item has local edits. Otherwise, null is returned.
     * The first part of the subtitle contains the file size text.
     */
    private fun createNumberOfLocalEditsSubtitle(browseItem: BrowseItem): ViewModel? {
        // A null count is treated as 0.
        val numberOfLocalEdits = browseItem.syncInfo?.numberOfLocalEdits
            ?.toInt() ?: 0
        val fileSize: String? = getFileSize(resourceProvider, browseItem)
        return if (numberOfLocalEdits > 0) {
            BrowseItemSyncInfoSubtitleViewModel().apply {
                size = fileSize
                isSelectable = browseItem.isSelectable
                info = getNumberOfLocalEditsString(browseItem)
            }
        } else {
            null
        }
    }

    private fun getNumberOfLocalEditsString(browseItem: BrowseItem): String? {
        val numberOfLocalEdits = browseItem.syncInfo?.numberOfLocalEdits
            ?.toInt() ?: 0
        return if (numberOfLocalEdits > 0) {
            // The count is passed twice: once to choose the plural form and once as the format
            // argument. For example, 3 selects the plural form and fills in 3.
            resourceProvider.getQuantityString(
                R.plurals.browse_item_number_of_local_edits,
                numberOfLocalEdits,
                numberOfLocalEdits
            )
        } else {
            null
        }
    }

    /**
     * Creates the [BrowseItemSubtitleViewModel] that indicates that the download-only item is
     * currently being updated.
     */
    private fun createDownloadOnlySyncingSubtitle(browseItem: BrowseItem): ViewModel? {
        return createSubtitleViewModel(
            resourceProvider.getString(R.string.browse_item_updating_subtitle),
            browseItem.isSelectable
        )
    }

    private fun createDownloadOnlySyncFailedSubtitle(): ViewModel {
        return BrowseItemSyncFailedSubtitleViewModel().apply {
            // A download-only failure never shows an edit count.
            subtitle = null
            error = resourceProvider.getString(R.string.browse_item_update_failed)
        }
    }

    /**
     * Creates the [BrowseItemSubtitleViewModel] that updates the second part of the subtitle with the
     * time - in words - since the last successful sync operation for this item. The first part
     * of the subtitle contains the file size text.
     */
    private fun createLastSuccessfulSyncDateSubtitle(browseItem: BrowseItem): ViewModel? {
        // Without a lastSuccessfulSyncDate this returns null, so the file size is not shown
        // either.
        return browseItem.syncInfo?.lastSuccessfulSyncDate?.let { lastSuccessfulSyncDate ->
            val fileSize: String? = getFileSize(resourceProvider, browseItem)
            BrowseItemSyncInfoSubtitleViewModel().apply {
                size = fileSize
                isSelectable = browseItem.isSelectable
                info = timeFormatter.format(lastSuccessfulSyncDate)
            }
        }
    }

    /**
     * Creates the [BrowseItemSubtitleViewModel] that updates the second part of the subtitle with the
     * time - in words - since the last successful sync operation for this download-only item. The
     * first part of the subtitle contains the file size text.
     */
    private fun createLastSuccessfulDownloadOnlySyncDateSubtitle(browseItem: BrowseItem): ViewModel? {
        // Same content as the regular last-sync subtitle. Only the branch that leads here differs.
        return browseItem.syncInfo?.lastSuccessfulSyncDate?.let { lastSuccessfulSyncDate ->
            val fileSize: String? = getFileSize(resourceProvider, browseItem)
            BrowseItemSyncInfoSubtitleViewModel().apply {
                size = fileSize
                isSelectable = browseItem.isSelectable
                info = timeFormatter.format(lastSuccessfulSyncDate)
            }
        }
    }

}
