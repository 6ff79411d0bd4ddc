package unnamed;

import com.esri.arcgisruntime.mapping.GeoElement;

import kotlin.jvm.functions.Function1;

/**
 * Holds a controller and a presenter. Each call casts its argument to GeoElement and passes all
 * three to access$4900.
 */
class GeoElementSelectionFunction implements Function1 {
    private final MapViewController mapViewController;
    private final ElementPresenter presenter;

    public GeoElementSelectionFunction(MapViewController mapViewController, ElementPresenter presenter) {
        this.mapViewController = mapViewController;
        this.presenter = presenter;
    }

    @Override
    public Object invoke(Object o) {
        return MapViewController.access$4900(mapViewController, presenter, (GeoElement) o);
    }
}
