/*
 * Abstract base that exposes the SymbolImageView as a public final field and holds the bindable
 * SymbolImageViewModel. It also declares setViewModel so callers can set the model without knowing
 * the concrete binding.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.esri.appframework.views.SymbolImageView;

public abstract class SymbolBindingBase extends ViewDataBinding {
    @Bindable
    protected SymbolImageViewModel mViewModel;

    @NonNull
    public final SymbolImageView symbolImageView;

    protected SymbolBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        ,  SymbolImageView symbolImageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.symbolImageView = symbolImageView;
    }
    public abstract void setViewModel(@Nullable SymbolImageViewModel viewModel);
}
