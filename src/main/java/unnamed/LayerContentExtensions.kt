/*
 * Reads the renderer from a FeatureLayer or ArcGISSublayer, and logs a warning and returns null
 * for any other layer content.
 */
package unnamed

import android.util.Log
import com.esri.arcgisruntime.layers.ArcGISSublayer
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.layers.LayerContent
import com.esri.arcgisruntime.symbology.Renderer

fun LayerContent.getLayerRenderer(): Renderer? {
    // Each branch smart-casts this, so renderer reads that type's own property.
    return if (this is FeatureLayer) {
        renderer
    } else if (this is ArcGISSublayer) {
        renderer
    } else {
        Log.w(TAG, "renderer: LayerContent must be a FeatureLayer or ArcGISSublayer")
        null
    }
}

private const val TAG = "LayerContentExtensions"
