/*
 * Abstract binding base that holds the bindable LayersHeaderViewModel. EafInfoBindingImpl sets
 * this field and redraws the header row from it.
 */
package unnamed;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class BaseViewModelBinding extends ViewDataBinding {

    /**
     * Variables
     */
    @Bindable
    protected LayersHeaderViewModel mViewModel;

    protected BaseViewModelBinding(Object bindingComponent, View root, int localFieldId) {
        super(bindingComponent, root, localFieldId);
    }
}
