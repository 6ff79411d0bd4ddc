/*
 * Base for a generated data binding whose layout binds one view model; subclasses store it in
 * mViewModel and schedule a rebind of their views when it is set.
 */
package unnamed;

import android.view.View;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractSimpleBinding extends ViewDataBinding {
    @Bindable protected MarkupElementDetailContentViewModel mViewModel;

    protected AbstractSimpleBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(MarkupElementDetailContentViewModel viewModel);
}
