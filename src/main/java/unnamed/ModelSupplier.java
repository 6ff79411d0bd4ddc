/*
 * Zero-argument Kotlin function that reports the fragment's auto-pan setting, read anew on each
 * invoke rather than captured once.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

class ModelSupplier implements Function0 {
    private final ExplorerMapFragment model;

    public ModelSupplier(ExplorerMapFragment model) {
        this.model = model;
    }

    @Override public Object invoke() {
        return model.isAutoPanEnabled();
    }
}
