package unnamed;

import com.esri.apps.legacy.function.Supplier;
import com.esri.apps.mvvm.ViewModel;

/**
 * Resolves the model's search value on each get call, not once at construction.
 */
class ModelValueSupplier implements Supplier {
    private final ViewModel model;

    public ModelValueSupplier(ViewModel _model) {
        model = _model;
    }

    @Override
    public Object get() {
        return ViewModelValueResolver.getModelValueForSearch(model);
    }
}
