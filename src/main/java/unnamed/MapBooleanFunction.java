package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Casts its argument to Boolean and passes it to the held controller's bottom toolbar coordinator.
 */
class MapBooleanFunction implements Function1 {
    private final MapViewController mapViewController;

    public MapBooleanFunction(MapViewController c) {
        mapViewController = c;
    }

    @Override
    public Object invoke(Object o) {
        mapViewController.getBottomActionToolbarCoordinator().setActionToolbarViewModelActivated((Boolean) o);
        return null;
    }
}
