/*
 * Kotlin supplier that gives compass navigation a new viewpoint source wrapping the fragment's map
 * view on every call.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

class MapViewSupplier implements Function0<ViewpointSource> {
    private final ExplorerMapFragment owner;

    public MapViewSupplier(ExplorerMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public ViewpointSource invoke() {
        return owner.getMapViewProvider();
    }
}
