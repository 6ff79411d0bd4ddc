package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Casts its argument to Throwable and passes it with the controller to access$5400.
 */
class MapThrowableFunction implements Function1 {
    private final MapViewController mapViewController;

    public MapThrowableFunction(MapViewController c) {
        mapViewController = c;
    }

    @Override
    public Object invoke(Object o) {
        return MapViewController.access$5400(mapViewController, (Throwable) o);
    }
}
