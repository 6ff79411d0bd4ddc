/*
 * Abstract base holding the PortalItemSharingViewModel that the sharing form binding sets and
 * reads. The slot count passes through unchanged.
 */
package unnamed;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ShareFormBinding extends ViewDataBinding {
    @Bindable
    protected PortalItemSharingViewModel mViewModel;

    protected ShareFormBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
