/*
 * Forwards a requested scale to the fragment, which asynchronously sets the map view's viewpoint
 * scale to it.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

class ScaleChangeCallback implements Function1<Double, Unit> {
    private final ExplorerMapFragment owner;

    public ScaleChangeCallback(ExplorerMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public Unit invoke(Double value) {
        return owner.setMapScale(value);
    }
}
