/*
 * Zero-argument callback that returns the held controller's isCompact value, read again on every
 * call.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

class MapRetrieveFunction implements Function0 {
    private final MapViewController mapViewController;

    public MapRetrieveFunction(MapViewController c) {
        mapViewController = c;
    }

    @Override
    public Object invoke() {
        return mapViewController.isCompact();
    }
}
