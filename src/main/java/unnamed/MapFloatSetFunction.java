package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * The second argument may be any Number and is narrowed to float before access$5300.
 */
class MapFloatSetFunction implements Function2 {
    private final MapViewController mapViewController;

    public MapFloatSetFunction(MapViewController c) {
        mapViewController = c;
    }

    @Override
    public Object invoke(Object o, Object o1) {
        return MapViewController.access$5300(mapViewController, o, ((Number) o1).floatValue());
    }
}
