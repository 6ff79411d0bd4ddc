package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * The second argument may be any Number and is narrowed to float before onSidePanelSlide.
 */
class MapFloatSetFunction implements Function2 {
    private final MapViewController mapViewController;

    public MapFloatSetFunction(MapViewController c) {
        mapViewController = c;
    }

    @Override
    public Object invoke(Object o, Object o1) {
        return mapViewController.onSidePanelSlide(o, ((Number) o1).floatValue());
    }
}
