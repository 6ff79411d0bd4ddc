package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Returns the held controller's context, read on each call.
 */
class MapAccessFunction implements Function0 {
    private final MapViewController mapViewController;

    public MapAccessFunction(MapViewController c) {
        mapViewController = c;
    }

    @Override
    public Object invoke() {
        return mapViewController.getContext();
    }
}
