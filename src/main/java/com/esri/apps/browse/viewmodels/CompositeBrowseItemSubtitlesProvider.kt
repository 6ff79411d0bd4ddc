package com.esri.apps.browse.viewmodels

import com.esri.apps.browse.models.data.BrowseItem

/** The first of [providers] that has subtitles for an item gives them. */
internal class CompositeBrowseItemSubtitlesProvider(private val providers: List<SubtitlesProvider>) : SubtitlesProvider {
    override fun getSubtitles(browseItem: BrowseItem) = providers.firstNotNullOfOrNull { it.getSubtitles(browseItem) }
}
