/*
 * Base binding type that holds the bindable ContentViewModel field, which ToolbarContentBinding
 * sets and reads. The constructor only forwards the observed-slot count.
 */
package unnamed;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarContentBaseBinding extends ViewDataBinding {
    // variables
    @Bindable
    protected ContentViewModel mViewModel;

    protected ToolbarContentBaseBinding(Object bindingComponent, View root, int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount
        );
    }
}
