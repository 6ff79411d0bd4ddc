package unnamed;

import com.esri.apps.legacy.function.Supplier;
import com.esri.apps.mvvm.ViewModel;

/**
 * Resets the model's active search on each get call, not once at construction.
 */
class ModelValueSupplier implements Supplier {
    private final ViewModel model;

    public ModelValueSupplier(ViewModel _model) {
        model = _model;
    }

    @Override
    public Object get() {
        return BaseBrowseController.resetSearchIfActive(model);
    }
}
