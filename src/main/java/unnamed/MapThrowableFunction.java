package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Casts its argument to Throwable and passes it to the controller's onMapLoadFailed.
 */
class MapThrowableFunction implements Function1 {
    private final MapViewController mapViewController;

    public MapThrowableFunction(MapViewController c) {
        mapViewController = c;
    }

    @Override
    public Object invoke(Object o) {
        return mapViewController.onMapLoadFailed((Throwable) o);
    }
}
