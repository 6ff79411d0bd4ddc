/*
 * Binds a geo element through the fragment: invoke casts its argument to GeoElement and passes it,
 * with the presenter fixed at construction, to bindElement.
 */
package unnamed;

import com.esri.arcgisruntime.mapping.GeoElement;

import kotlin.jvm.functions.Function1;

class ElementHandler implements Function1 {
    private final ExplorerMapFragment model;
    private final ElementPresenter source;

    public ElementHandler(ExplorerMapFragment model, ElementPresenter source) {
        this.model = model;
        this.source = source;
    }

    @Override public Object invoke(Object o) {
        return model.bindElement(source, (GeoElement)o);
    }
}
