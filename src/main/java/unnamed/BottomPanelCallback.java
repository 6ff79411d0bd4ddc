/*
 * Adapts a Kotlin one-argument function to the fragment's toggleBottomPanel, passing the
 * completion callback through unchanged and returning its Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

class BottomPanelCallback implements Function1<Function0<Unit>, Unit> {
    private final ExplorerMapFragment owner;

    public BottomPanelCallback(ExplorerMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public Unit invoke(Function0<Unit> value) {
        return owner.toggleBottomPanel(value);
    }
}
