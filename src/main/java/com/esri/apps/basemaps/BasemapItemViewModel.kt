/*
 * Wraps a basemap item as a bindable list row exposing its title, thumbnail, selection and
 * availability. Thumbnail changes on the item are relayed as change notifications, and a tap asks
 * the switcher to switch only when this row is not already selected.
 */
package com.esri.apps.basemaps

import android.graphics.Bitmap
import androidx.databinding.Bindable
import com.esri.apps.basemaps.offline.BasemapItem
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable
import com.esri.apps.mvvmcomponents.databinding.addOnPropertyChangedCallback
import com.esri.arcgisruntime.mapping.Basemap
import kotlin.properties.Delegates

class BasemapItemViewModel(
        val basemapItem: BasemapItem,
        private val basemapSwitcher: (BasemapItemViewModel) -> Unit)
    : ViewModel(R.layout.eaf_basemap_item_view_model) {

    val basemap: Basemap = basemapItem.basemap

    /**
     * The title is captured from the item when this view model is created.
     */
    private val titleDelegate = bindable(BR.title, basemapItem.title)
    private val selectedDelegate = bindable(BR.selected, false)

    @get:Bindable
    var selected: Boolean by selectedDelegate

    @get:Bindable
    val title: String by titleDelegate

    // Changing the message changes availability, so notify observers of that property.
    var unavailableMessage: String? by Delegates.observable<String?>(null) { _, _, _ ->
        notifyPropertyChanged(BR.available)
    }

    /**
     * A null or empty message both count as available; for example, a message of "" gives true.
     */
    @get:Bindable
    val isAvailable: Boolean
        get() = unavailableMessage.isNullOrEmpty()

    @get:Bindable
    val thumbnail: Bitmap?
        get() = basemapItem.thumbnail

    init {
        // Relays the item's thumbnail changes so bindings reread the thumbnail getter.
        basemapItem.addOnPropertyChangedCallback(BR.thumbnail) {
            notifyPropertyChanged(BR.thumbnail)
        }
    }

    fun onSelect() {
        // Tapping an already selected row does nothing, so the switcher is not called again.
        if (!selected) {
            basemapSwitcher(this)
        }
    }

    /**
     * Equality and hashing both use only the wrapped item, so two view models wrapping the same
     * item are equal.
     */
    override fun hashCode(): Int = basemapItem.hashCode()

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is BasemapItemViewModel -> false
            else -> basemapItem == other.basemapItem
        }
    }
}
