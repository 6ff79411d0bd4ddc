/*
 * Pans the view to an info panel entry's element only when the element's geometry is not already
 * fully inside the area the viewpoint source currently shows.
 */
@file:JvmName("BringElementIntoViewKt")

package unnamed

import com.esri.arcgisruntime.geometry.Geometry

fun InfoPanelContent.ElementEntry.bringElementIntoView(viewpointOwner: ViewpointSource) {
    val geometry = element.geometry
    val visibleGeometry: Geometry = viewpointOwner.visibleArea

    // An element already in view leaves the viewpoint untouched.
    if (!GeometryUtils.containsGeometry(visibleGeometry, geometry)) {
        val request = ViewpointRequest.fromGeoElement(element, presenter)
        val minPan = MinimalPanOperation(0.1, 0.5f)
        minPan.show(request, viewpointOwner)
    }
}
