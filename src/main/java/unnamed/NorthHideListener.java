/*
 * Passes a flag from the compass navigation controller to the fragment, which sets whether the
 * compass hides when pointing north.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

class NorthHideListener implements Function1<Boolean, Unit> {
    private final ExplorerMapFragment owner;

    public NorthHideListener(ExplorerMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public Unit invoke(Boolean value) {
        return owner.setCompassHideWhenNorth(value);
    }
}
