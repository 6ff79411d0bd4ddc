package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Action handed to the compass command provider. It delegates to enterCompassMode.
 */
class ClearOverlayAction implements Function0<Unit> {
    private final ExplorerMapFragment owner;

    public ClearOverlayAction(ExplorerMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public Unit invoke() {
        return owner.enterCompassMode();
    }
}
