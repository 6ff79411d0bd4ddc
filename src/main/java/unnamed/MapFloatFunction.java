/*
 * Two-argument callback: passes the first argument unchanged and the second, any Number narrowed
 * to float, to onBottomPanelOffset, returning its result.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

class MapFloatFunction implements Function2 {
    private final MapViewController mapViewController;

    public MapFloatFunction(MapViewController c) {
        mapViewController = c;
    }

    @Override
    public Object invoke(Object o, Object o1) {
        return mapViewController.onBottomPanelOffset(o, ((Number) o1).floatValue());
    }
}
