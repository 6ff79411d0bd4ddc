/*
 * Kotlin supplier that returns the fragment's placesHelper field on each call, so it yields null
 * until setup creates the manager.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

class ControllerSupplier implements Function0<PlacesManager> {
    private final ExplorerMapFragment owner;

    public ControllerSupplier(ExplorerMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public PlacesManager invoke() {
        return owner.getOverlayController();
    }
}
