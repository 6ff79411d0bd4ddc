package com.esri.apps.basemaps.offline

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.databinding.Bindable
import com.esri.apps.basemaps.BR
import com.esri.apps.mvvm.bindable
import com.esri.arcgisruntime.data.TileCache
import com.esri.arcgisruntime.layers.ArcGISTiledLayer
import com.esri.arcgisruntime.layers.Layer
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.mapping.Basemap

class RasterTileCacheBasemapItem(
    val rasterTileCache: TileCache,
    title: String,
    filePath: String
) : BasemapItem(Basemap(ArcGISTiledLayer(rasterTileCache)), title, filePath) {

  // Components

  @get:Bindable
  override var thumbnail: Bitmap? by bindable(BR.thumbnail, null)

  // Init

  init {
    basemap.baseLayers.forEach(Layer::loadAsync)
    // A cache that is not yet loaded may not have its thumbnail yet, so decoding waits for the
    // done-loading callback. In any other state it runs right away.
    if (rasterTileCache.loadStatus == LoadStatus.LOADING ||
        rasterTileCache.loadStatus == LoadStatus.NOT_LOADED) {
      rasterTileCache.addDoneLoadingListener {
        loadThumbnail()
      }
    } else {
      loadThumbnail()
    }
  }

  // Private

  private fun loadThumbnail() {
    val thumbnailData = rasterTileCache.thumbnail
    // With no thumbnail bytes, the property stays null. Undecodable bytes also leave it null,
    // because decodeByteArray returns null.
    if (thumbnailData != null) {
      thumbnail = BitmapFactory.decodeByteArray(thumbnailData, 0, thumbnailData.size)
    }
  }
}
