/*
 * Builds a subtitle from the item's file size and, only when the item is downloaded and has a
 * modify date, that date, and passes on whether the item is selectable.
 */
package com.esri.apps.browse.viewmodels

import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.mvvm.ViewModel

import java.text.DateFormat

/**
 * Creates a [BrowseItemSubtitleViewModel] that contains the local modify date (if one is valid)
 * and file size.
 */
internal class DateAndFileSizeBrowseItemSubtitlesProvider(
        private val resourceProvider: ResourceProvider
) : SubtitlesProvider {

    override fun getSubtitles(browseItem: BrowseItem): ViewModel? {
        // Items that are not downloaded never show a date, even when modifyDate is set.
        val modifyDate: String? = if (browseItem.isDownloaded) getModifyDate(browseItem) else null
        val fileSize: String? = getFileSize(resourceProvider, browseItem)
        return createSubtitleViewModel(getSubtitlePair(resourceProvider, fileSize, modifyDate), browseItem.isSelectable)
    }

    private fun getModifyDate(browseItem: BrowseItem): String? {
        val modifyDate = browseItem.modifyDate
        return modifyDate?.let {
            // Uses the default locale's medium date style. A null modifyDate gives null.
            DateFormat.getDateInstance(DateFormat.MEDIUM).format(it.time)
        }
    }
}
