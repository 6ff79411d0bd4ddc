/*
 * Shows a SymbolImageViewModel's symbol in the SymbolImageView at the layout root. setViewModel
 * and onFieldChange OR bits into mDirtyFlags and request a rebind, and executeBindings takes and
 * clears the bits, then passes the symbol to SymbolImageViewBindings.bindSymbol. The bits are 0x1
 * for the model or all properties, 0x2 for the symbol and 0x4 for full invalidation.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SymbolImageBinding extends SymbolBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // dirty flag
    private long mDirtyFlags = -1;

    public SymbolImageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot is mapped, and slot 0 is the root SymbolImageView that becomes symbolImageView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private SymbolImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.esri.appframework.views.SymbolImageView) bindings[0]
        );
        this.symbolImageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone is enough because the only mask in executeBindings, 0x7, includes it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BindingIds.viewModel == variableId) {
            setViewModel((SymbolImageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SymbolImageViewModel viewModel) {
        // Moves observation in slot 0 to the new model so its symbol notifications reach
        // onFieldChange.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((SymbolImageViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(SymbolImageViewModel ViewModel, int fieldId) {
        // _all is handled like a model swap.
        if (fieldId == BindingIds._all) {
            synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
            return true;
        }
        else if (fieldId == BindingIds.symbol) {
            synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
            return true;
        }
        // Property ids other than the symbol return false and cause no rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.esri.arcgisruntime.symbology.Symbol viewModelSymbol3 = null;
        SymbolImageViewModel viewModel = mViewModel;

        // Any of the three bits triggers a re-read. For example, flags of 0x2 give 0x2 & 0x7 =
        // 0x2, which is nonzero.
        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.getSymbol3()
                    viewModelSymbol3 = viewModel.getSymbol();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
                // With a null model the symbol passed to bindSymbol is null.
                SymbolImageViewBindings.bindSymbol(this.symbolImageView, viewModelSymbol3);
        }
    }
}
