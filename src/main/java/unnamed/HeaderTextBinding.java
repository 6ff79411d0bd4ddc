/*
 * Binds the description text of a DescriptionSectionViewModel into the TextView inside a
 * LinearLayout root, storing the model in the field inherited from MenuViewModelBaseBinding. Only
 * a new view model or a _all notice marks it dirty. executeBindings then sets the text, or passes
 * null when no view model is set.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class HeaderTextBinding extends MenuViewModelBaseBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // Bit 0: view model changed, bit 1: full rebind requested.
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;

    public HeaderTextBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Two views are mapped: the root at index 0 and the TextView at 1.
        this(component, view, mapBindings(component, view, 2, sIncludes, sViewsWithIds));
    }

    private HeaderTextBinding(DataBindingComponent component, View view, Object[] os) {
        super(component, view, 1);
        mboundView0 = (LinearLayout) os[0];
        mboundView0.setTag(null);
        mboundView1 = (TextView) os[1];
        mboundView1.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 1 is set, and the 3L mask in executeBindings includes it, so the first pass
            // writes the text even with no view model.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean handled;
        if (BR.viewModel == variableId) {
            setViewModel((DescriptionSectionViewModel) variable);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    public void setViewModel(@Nullable DescriptionSectionViewModel mViewModel) {
        updateRegistration(0, mViewModel);
        // setVariable reaches here only for the viewModel id and casts the value first, so an
        // object of another type fails there with a ClassCastException.
        this.mViewModel = mViewModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeViewModel((DescriptionSectionViewModel) object, fieldId);
    }

    private boolean onChangeViewModel(DescriptionSectionViewModel viewModel, int fieldId) {
        // No property other than _all is watched, so a notice naming a single property returns
        // false and does not refresh the text.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        DescriptionSectionViewModel mViewModel = this.mViewModel;
        String text = null;
        long dirty = mDirtyFlags & 3L;
        if (dirty != 0L && mViewModel != null) {
            text = mViewModel.getDescription();
        }
        if (dirty != 0L) {
            // Example: flags 1 or 2 both give a nonzero dirty value; with a null view model, text
            // stays null and null is what the TextView receives.
            TextViewBindingAdapter.setText(mboundView1, text);
        }
    }
}
