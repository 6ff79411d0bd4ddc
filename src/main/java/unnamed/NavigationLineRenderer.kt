/*
 * Shows a two-point polyline on a graphics overlay through a single Graphic whose geometry is
 * replaced or set to null.
 */
package unnamed

import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.PointCollection
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay

class NavigationLineRenderer(private val graphicsOverlay: GraphicsOverlay) {

    /**
     * The graphic is created lazily and added to the overlay on first use, so the overlay holds at
     * most one graphic from this renderer.
     */
    private val navigationGraphic by lazy {
        Graphic().also {
            graphicsOverlay.graphics.add(it)
        }
    }

    fun setNavigationLine(start: Point?, end: Point?) {
        updateNavigationGraphic(start, end)
    }

    fun clearNavigationLine() {
        navigationGraphic.geometry = null
    }

    private fun updateNavigationGraphic(start: Point?, end: Point?) {
        // A missing start or end hides the line instead of failing.
        navigationGraphic.geometry = if (start != null && end != null) {
            createLineGeometry(start, end)
        } else {
            null
        }
    }

    private fun createLineGeometry(start: Point, end: Point): Geometry =
        Polyline(PointCollection(listOf(start, end)))

    companion object {
        const val NAVIGATION_LINE_WIDTH = 3f
    }
}
