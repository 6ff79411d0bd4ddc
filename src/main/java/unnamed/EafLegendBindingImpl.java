/*
 * Binds a LegendItemViewModel to a legend row. Its legend info name goes to a TextView, and its
 * symbol image view model is handed to an included symbol-image layout that has its own binding.
 * Three slots are observed: 0 is the row's view model, 1 the symbol view model it currently
 * returns, and 2 the included binding. Their whole-object notices set bits 0x1, 0x2 and 0x4, and
 * invalidateAll sets 0x8. Invalidation, pending checks, the lifecycle owner and each binding pass
 * are all forwarded to the included binding.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.esri.arcgisruntime.layers.LegendInfo;

public class EafLegendBindingImpl extends EafLegendBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The include table covers three mapped views. It records that the root, index 0, holds
        // one include of the eaf_symbol_image_view layout, whose binding mapBindings places in
        // slot 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"eaf_symbol_image_view"},
            new int[] {2},
            new int[] {com.esri.appframework.R.layout.eaf_symbol_image_view});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public EafLegendBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private EafLegendBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root,
                                 Object[] bindings) {
        // Three observable slots. The name TextView is mapped slot 1 and the included symbol
        // binding is slot 2.
        super(bindingComponent, root, 3
                , (android.widget.TextView) bindings[1]
                , (SymbolBindingBase) bindings[2]
        );
        this.eafLegendName.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }

        // Invalidating the child as well makes a full refresh redraw the symbol, not only the
        // name.
        eafLegendSymbol.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports work even when only the included binding has pending changes.
        if (eafLegendSymbol.hasPendingBindings()) {
            return true;
        }
        return false;
    }
 
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((LegendItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable LegendItemViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.eafLegendSymbol.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((LegendItemViewModel) object, fieldId);
            case 1:
                return onChangeEafLegendSymbolLayerModel((SymbolImageViewModel) object, fieldId);
            case 2:
                return onChangeEafLegendSymbol((SymbolBindingBase) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(LegendItemViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEafLegendSymbolLayerModel(SymbolImageViewModel EafLegendSymbolLayerModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Notices from the included binding set 0x4, which no mask in executeBindings tests. They only
     * schedule a pass, and every pass ends by running the included binding.
     */
    private boolean onChangeEafLegendSymbol(SymbolBindingBase EafLegendSymbol, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LegendInfo viewModelLegendInfo = null;
        LegendItemViewModel viewModel = mViewModel;
        java.lang.String viewModelLegendInfoName = null;
        SymbolImageViewModel viewModelLegendSymbol = null;

        // 0xb = 0x8 | 0x2 | 0x1. The name needs only 0x9, while the symbol is also read again when
        // its own object changes.
        if ((dirtyFlags & 0xbL) != 0) {

            if ((dirtyFlags & 0x9L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getLegendInfo()
                    viewModelLegendInfo = viewModel.getLegendInfo();
                }
                // A null view model or a null legend info leaves the name null, which clears the
                // text.
                if (viewModelLegendInfo != null) {
                    // read viewModel.getLegendInfo().getName()
                    viewModelLegendInfoName = viewModelLegendInfo.getName();
                }
            }
            if (viewModel != null) {
                // read viewModel.getLegendSymbol()
                viewModelLegendSymbol = viewModel.getLegendSymbolImageViewModel();
            }
            // Registers slot 1 on the symbol object just read, so that notices from a replaced
            // symbol view model stop and the new one's start. A null value drops the listener.
            updateRegistration(1, viewModelLegendSymbol);
        }

        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.eafLegendName, viewModelLegendInfoName);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            this.eafLegendSymbol.setViewModel(viewModelLegendSymbol);
        }
        // Runs the included binding's pending work within this same pass, on every pass, even when
        // none of this binding's bits were set.
        executeBindingsOn(eafLegendSymbol);
    }
}
