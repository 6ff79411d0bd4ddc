/*
 * Exposes ExplorerMapFragment.checkBasemapAvailability as a Kotlin function, casting the argument
 * to Basemap and returning whatever that check yields.
 */
package unnamed;

import com.esri.arcgisruntime.mapping.Basemap;

import kotlin.jvm.functions.Function1;

class BasemapHandler implements Function1 {
    private final ExplorerMapFragment model;

    public BasemapHandler(ExplorerMapFragment model) {
        this.model = model;
    }

    @Override public Object invoke(Object o) {
        return model.checkBasemapAvailability((Basemap)o);
    }
}
