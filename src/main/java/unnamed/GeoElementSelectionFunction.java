package unnamed;

import com.esri.arcgisruntime.mapping.GeoElement;

import kotlin.jvm.functions.Function1;

/**
 * Holds a controller and a presenter. Each call casts its argument to GeoElement and passes all
 * three to zoomToPresenterElement.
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
        return mapViewController.zoomToPresenterElement(presenter, (GeoElement) o);
    }
}
