package com.esri.apps.basemaps.offline

import android.graphics.Bitmap
import com.esri.apps.basemaps.BR
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.mvvmcomponents.databinding.addOnPropertyChangedCallback
import com.esri.arcgisruntime.mapping.Basemap

/**
 * A [BasemapItem] backed by a [BrowseItem] whose payload is a [Basemap].
 */
internal class BrowseItemBasemapItem(private val browseItem: BrowseItem): BasemapItem(browseItem.payload as Basemap, browseItem.title, null) {
    init {
        // Forward thumbnail changes of the browse item to observers of this item
        browseItem.addOnPropertyChangedCallback(BR.thumbnail) {
            notifyPropertyChanged(null, thumbnail, BR.thumbnail)
        }
    }

    /**
     * Read live from the browse item, so forwarded notifications report the current bitmap.
     */
    override val thumbnail: Bitmap?
        get() = browseItem.thumbnail

    override fun hashCode(): Int {
        // Hashes by item id while equality delegates to the browse item, so equal browse items
        // must share an item id.
        return browseItem.itemId.hashCode()
    }

    /**
     * Only other browse-backed items can match.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other)
            true
        else
            (other is BrowseItemBasemapItem && browseItem == other.browseItem)
    }
}
