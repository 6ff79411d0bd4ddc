/*
 * Base binding type that holds the bindable DescriptionSectionViewModel field for subclasses to
 * set and read. The constructor only forwards the observed-slot count.
 */
package unnamed;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class MenuViewModelBaseBinding extends ViewDataBinding {
    // variables
    @Bindable
    protected DescriptionSectionViewModel mViewModel;

    protected MenuViewModelBaseBinding(Object bindingComponent, View root, int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount
        );
    }
}
