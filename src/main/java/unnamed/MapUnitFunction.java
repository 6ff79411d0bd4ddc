/*
 * Two-argument callback that passes its first argument, and its second cast to kotlin Unit, to
 * onClearRequested and returns that result.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

class MapUnitFunction implements Function2 {
    private final MapViewController mapViewController;

    public MapUnitFunction(MapViewController c) {
        mapViewController = c;
    }

    @Override
    public Object invoke(Object o, Object o1) {
        return mapViewController.onClearRequested(o, (Unit) o1);
    }
}
