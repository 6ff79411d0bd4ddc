/*
 * Abstract base that only stores a SearchViewModel for concrete bindings. The local field count is
 * passed straight through to ViewDataBinding.
 */
package unnamed;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.mvvmcomponents.SearchViewModel;

public abstract class SearchViewBindingBase extends ViewDataBinding {
    @Bindable
    protected SearchViewModel mViewModel;

    protected SearchViewBindingBase(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
