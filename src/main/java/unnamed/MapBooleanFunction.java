package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Casts its argument to Boolean and passes it with the held controller to access$4300.
 */
class MapBooleanFunction implements Function1 {
    private final MapViewController mapViewController;

    public MapBooleanFunction(MapViewController c) {
        mapViewController = c;
    }

    @Override
    public Object invoke(Object o) {
        return MapViewController.access$4300(mapViewController, (Boolean) o);
    }
}
