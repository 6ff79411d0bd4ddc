/*
 * Observable base for a basemap entry holding its title and optional file path, while subclasses
 * supply a bindable thumbnail. Equality and hashing rest on the file path and title rather than
 * the basemap object.
 */
package com.esri.apps.basemaps.offline

import android.graphics.Bitmap
import androidx.databinding.Bindable
import com.esri.apps.mvvm.BaseObservable
import com.esri.arcgisruntime.mapping.Basemap

/**
 * A Basemap item.
 * Represents a single Basemap item and its path.
 */
abstract class BasemapItem(val basemap: Basemap,
                           val title: String,
                           val filePath: String?): BaseObservable() {
    @get:Bindable
    abstract val thumbnail: Bitmap?

    override fun hashCode(): Int {
        // Only the path feeds the hash, so two items equal by title and path hash alike; with a
        // null path the identity hash is used.
        return filePath?.hashCode() ?: super.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> {
                true
            }
            (other is BrowseItemBasemapItem || other !is BasemapItem) -> {
                false
            }
            title != other.title || filePath != other.filePath -> {
                false
            }
            else -> true
        }
    }
}
