package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * The MapInfo is captured at construction, so every call passes that same instance to onMapLoaded.
 */
class MapStateFunction implements Function0 {
    private final MapViewController mapViewController;
    private final MapInfo mapInfo;

    public MapStateFunction(MapViewController mapViewController, MapInfo mapInfo) {
        this.mapViewController = mapViewController;
        this.mapInfo = mapInfo;
    }

    @Override
    public Object invoke() {
        return mapViewController.onMapLoaded(mapInfo);
    }
}
