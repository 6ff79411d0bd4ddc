/*
 * Abstract binding for one legend row. It holds the legend name TextView, the included symbol
 * binding and the bindable LegendItemViewModel. The constructor also registers the symbol binding
 * as a contained child of this binding.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class EafLegendBinding extends ViewDataBinding {
    @NonNull
    public final TextView eafLegendName;
    @NonNull
    public final SymbolBindingBase eafLegendSymbol;

    @Bindable
    protected LegendItemViewModel mViewModel;

    protected EafLegendBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               TextView eafLegendName, SymbolBindingBase eafLegendSymbol) {
        super(_bindingComponent, _root, _localFieldCount);
        this.eafLegendName = eafLegendName;
        this.eafLegendSymbol = eafLegendSymbol;
        setContainedBinding(this.eafLegendSymbol);
    }

}
