package unnamed;

import kotlin.jvm.functions.Function0;

class ModelSupplier implements Function0 {
    private final MapViewModel model;

    public ModelSupplier(MapViewModel model) {
        this.model = model;
    }

    /**
     * Asks the model on each call, so callers get its answer at call time.
     */
    @Override public Object invoke() {
        return model.isAutoPanEnabled();
    }
}
