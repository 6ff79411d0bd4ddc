/*
 * Abstract data-binding base that keeps a bindable MarkupToolPaletteViewModel field and passes the
 * binding component, root view and local field count on to ViewDataBinding.
 */
package unnamed;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class BaseViewModelBinding2 extends ViewDataBinding {
    // Variables
    @Bindable protected MarkupToolPaletteViewModel mViewModel;

    protected BaseViewModelBinding2(Object _bindingComponent, android.view.View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
