/*
 * Base binding type that holds the bindable CheckableViewModel field, which CheckableItemBinding
 * sets in setViewModel and reads in executeBindings. The constructor only forwards the
 * observed-slot count.
 */
package unnamed;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.mvvmcomponents.CheckableViewModel;

public abstract class CheckableViewModelBaseBinding extends ViewDataBinding {
    // variables
    @Bindable
    protected CheckableViewModel mViewModel;

    protected CheckableViewModelBaseBinding(Object bindingComponent, View root, int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount
        );
    }
}
