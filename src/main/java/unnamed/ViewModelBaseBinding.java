/*
 * Base binding type that holds the bindable BookmarksPlacesViewModel field, which ViewPagerBinding
 * sets and reads. The constructor only forwards the observed-slot count.
 */
package unnamed;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ViewModelBaseBinding extends ViewDataBinding {
    // variables
    @Bindable
    protected BookmarksPlacesViewModel mViewModel;

    protected ViewModelBaseBinding(Object bindingComponent, View root, int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount
        );
    }
}
