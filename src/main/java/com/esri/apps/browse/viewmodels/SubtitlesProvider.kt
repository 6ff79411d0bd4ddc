package com.esri.apps.browse.viewmodels

import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.mvvm.ViewModel

/** Gives the subtitle view model of a browse item, or null when it has none to offer. */
interface SubtitlesProvider {
    fun getSubtitles(browseItem: BrowseItem): ViewModel?
}
