/*
 * Two-argument callback that casts its second argument to PanelCoordinator.PanelState and returns
 * onPanelStateChanged's result; any other type throws ClassCastException.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

class MapResultFunction implements Function2 {
    private final MapViewController mapViewController;

    public MapResultFunction(MapViewController c) {
        mapViewController = c;
    }

    @Override
    public Object invoke(Object o, Object o1) {
        return mapViewController.onPanelStateChanged(o, (PanelCoordinator.PanelState) o1);
    }
}
