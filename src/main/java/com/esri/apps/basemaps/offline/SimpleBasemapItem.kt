/*
 * Wraps an existing basemap as a list item whose bindable thumbnail starts from the bitmap passed
 * in.
 */
package com.esri.apps.basemaps.offline

import android.graphics.Bitmap
import androidx.databinding.Bindable
import com.esri.apps.basemaps.BR
import com.esri.apps.mvvm.bindable
import com.esri.arcgisruntime.mapping.Basemap

class SimpleBasemapItem(
    basemap: Basemap,
    title: String,
    filePath: String?,
    thumb: Bitmap?
) : BasemapItem(basemap, title, filePath) {

  /**
   * Setting this later notifies bindings under the thumbnail property id.
   */
  @get:Bindable
  override var thumbnail by bindable(BR.thumbnail, thumb)
}
