/*
 * Exposes a map's default and current basemap, basemap replacement, and a nullable thumbnail.
 */
package unnamed

import android.graphics.Bitmap
import com.esri.arcgisruntime.mapping.Basemap

interface MapItem {

    fun getDefaultBasemap(): Basemap

    fun getBasemap(): Basemap

    fun setBasemap(basemap: Basemap)

    fun getThumbnail(): Bitmap?

}
