package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Returns access$6100 for the held controller, evaluated on each call.
 */
class MapAccessFunction implements Function0 {
    private final MapViewController mapViewController;

    public MapAccessFunction(MapViewController c) {
        mapViewController = c;
    }

    @Override
    public Object invoke() {
        return MapViewController.access$6100(mapViewController);
    }
}
