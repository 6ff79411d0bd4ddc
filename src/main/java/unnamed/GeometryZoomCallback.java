/*
 * Callback for a located place: it gives the found geometry and the held request to the fragment,
 * which zooms to the geometry's center or shows the outside-map dialog.
 */
package unnamed;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.explorer.applink.ExplorerMapRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

class GeometryZoomCallback implements Function1<Geometry, Unit> {
    private final ExplorerMapFragment owner;
    private final ExplorerMapRequest request;

    public GeometryZoomCallback(ExplorerMapFragment owner, ExplorerMapRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public Unit invoke(Geometry geometry) {
        return owner.zoomToRequestCenter(request, geometry);
    }
}
