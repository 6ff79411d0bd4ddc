/*
 * Builds a read-only detail screen model for one browse item: toolbar title, owner, and formatted
 * creation and modification times are computed once at construction. Click handlers forward to
 * optional callbacks and do nothing when a callback is null.
 */
package com.esri.apps.browse.viewmodels

import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.browse.R
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvmcomponents.ToolbarViewModel

import java.text.DateFormat

/**
 * View model which shows browse item details.
 */
class BrowseItemDetailViewModel(
    resourceProvider: ResourceProvider,
    val browseItem: BrowseItem,
    val openMapTitle: String,
    private val openMap: (() -> Unit)?,
    private val showOwner: (() -> Unit)?
) : ViewModel(R.layout.eaf_map_browse_details_view_model) {

    /**
     * The formatters use the default locale as it stands when this model is created, not when the
     * view later displays the text.
     */
    private val dateFormat = DateFormat.getDateInstance(DateFormat.LONG)
    private val timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT)

    val toolbar = ToolbarViewModel(resourceProvider.getString(R.string.eaf_map_details),
        R.layout.browse_item_details_toolbar_view_model)

    val owner = browseItem.owner ?: ""

    /**
     * A long date and a short time are joined by one space; a null createDate yields an empty
     * string rather than null.
     */
    val created = browseItem.createDate?.let { "${dateFormat.format(it.time)} ${timeFormat.format(it.time)}" } ?: ""

    val modified = browseItem.modifyDate?.let { "${dateFormat.format(it.time)} ${timeFormat.format(it.time)}" } ?: ""

    /**
     * This is fixed at construction, so it stays false for a model built without an openMap
     * callback.
     */
    val canOpenMap = openMap != null

    fun onOpenMapClicked() = openMap?.invoke()

    fun onOwnerClicked() = showOwner?.invoke()
}
