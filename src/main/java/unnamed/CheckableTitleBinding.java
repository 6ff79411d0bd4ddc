/*
 * Shows a CheckableViewModel's title in the TextView at the layout root. A change reaches the
 * binding in one of two ways: setViewModel when the model object is swapped, or onFieldChange when
 * the observed model reports a property change. Either way a bit is ORed into mDirtyFlags and a
 * rebind is requested. executeBindings later takes and clears those bits and writes the title. The
 * bits are 0x1 for the model object or all of its properties, 0x2 for the title, and 0x4 for a
 * full invalidation.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.esri.apps.mvvmcomponents.CheckableViewModel;

public class CheckableTitleBinding extends CheckableViewModelBinding2  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final TextView mboundView0;

    // dirty flag
    private long mDirtyFlags = -1;

    public CheckableTitleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Passing a count of 1 with no includes and no id-mapped views gives a one-slot array
        // whose slot 0 is the root TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private CheckableTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 reserves the single observation slot, slot 0, for the view
        // model.
        super(bindingComponent, root, 1
        );
        this.mboundView0 = (TextView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the full-invalidation bit, so the first executeBindings writes the text even before
        // any view model is set, clearing it to null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is a plain assignment, not an OR, and 0x4 alone is enough because every
                // mask in executeBindings includes it.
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
            setViewModel((CheckableViewModel) variable);
        }
        else {
            // Any other variable id returns false, telling the caller this layout does not use
            // that variable.
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable CheckableViewModel viewModel) {
        // Moves observation in slot 0 to the new model. Slot 0 is the id that onFieldChange
        // switches on, and a null model simply leaves the slot unobserved.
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
                return onChangeViewModel((CheckableViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(CheckableViewModel ViewModel, int fieldId) {
        // _all means any property may have changed, so it is handled like a model swap with bit
        // 0x1.
        if (fieldId == BindingIds._all) {
            synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
            return true;
        }
        else if (fieldId == BindingIds.title) {
            synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
            return true;
        }
        // Property ids this layout does not display return false and request no rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under one lock means a change that arrives during binding sets
            // fresh bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitle = null;
        CheckableViewModel viewModel = mViewModel;

        // Mask 0x7 covers all three bits, so any change re-reads the title. With a null model the
        // TextView receives null text.
        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.getTitle()
                    viewModelTitle = viewModel.getTitle();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
                TextViewBindingAdapter.setText(this.mboundView0, viewModelTitle);
        }
    }
}
