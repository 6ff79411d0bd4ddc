package com.esri.apps.basemaps.offline

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.databinding.Bindable
import com.esri.apps.basemaps.BR
import com.esri.apps.mvvm.bindable
import com.esri.arcgisruntime.data.VectorTileCache
import com.esri.arcgisruntime.layers.ArcGISVectorTiledLayer
import com.esri.arcgisruntime.layers.Layer
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.mapping.Basemap

class VectorTileCacheBasemapItem(
    val vectorTileCache: VectorTileCache,
    title: String,
    filePath: String
) : BasemapItem(Basemap(ArcGISVectorTiledLayer(vectorTileCache)), title, filePath) {

  // Components

  @get:Bindable
  override var thumbnail: Bitmap? by bindable(BR.thumbnail, null)

  // Init

  init {
    basemap.baseLayers.forEach(Layer::loadAsync)
    // A cache that is not yet loaded may not expose its thumbnail, so decoding is deferred to
    // the done-loading callback. Once loaded it runs immediately.
    if (vectorTileCache.loadStatus != LoadStatus.LOADED) {
      vectorTileCache.addDoneLoadingListener {
        loadThumbnail()
      }
      vectorTileCache.loadAsync()
    } else {
      loadThumbnail()
    }
  }

  // Private

  private fun loadThumbnail() {
    val thumbnailData = vectorTileCache.thumbnail
    // Missing bytes leave the thumbnail null, and decodeByteArray also yields null for bytes it
    // cannot decode.
    if (thumbnailData != null) {
      thumbnail = BitmapFactory.decodeByteArray(thumbnailData, 0, thumbnailData.size)
    }
  }
}
