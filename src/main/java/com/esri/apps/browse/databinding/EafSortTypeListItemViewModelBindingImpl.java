/*
 * Binds one entry of the sort-type list, a single checked text view. Its check mark follows the
 * model's selected state, and its text is the resource string for the model's sort type. A click
 * calls onSelect on whatever model is set at that moment. Dirty bits work as in the other
 * bindings: 0x1 marks a model change, 0x2 marks invalidateAll, and either one rebinds both
 * properties.
 */
package com.esri.apps.browse.databinding;

import android.view.View;
import android.widget.CheckedTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.esri.apps.browse.BR;
import com.esri.apps.browse.R;

public class EafSortTypeListItemViewModelBindingImpl extends ViewDataBinding {
    private final CheckedTextView mboundView0;
    @Bindable protected com.esri.apps.browse.viewmodels.SortTypeListItemViewModel mViewModel;
    private long mDirtyFlags = -1;

    public EafSortTypeListItemViewModelBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private EafSortTypeListItemViewModelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.mboundView0 = (CheckedTextView) bindings[0];
        this.mboundView0.setTag(null);
        // The listener reads mViewModel when clicked rather than at construction, so it follows
        // later setViewModel calls; with no model a click does nothing.
        this.mboundView0.setOnClickListener(v -> {
            com.esri.apps.browse.viewmodels.SortTypeListItemViewModel viewModel = mViewModel;
            if (viewModel != null) viewModel.onSelect();
        });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((com.esri.apps.browse.viewmodels.SortTypeListItemViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(com.esri.apps.browse.viewmodels.SortTypeListItemViewModel viewModel) {
        // Observes the new model in slot 0, so its property changes mark the row dirty through
        // onFieldChange.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taken and cleared under the lock, so bits set during binding wait for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.esri.apps.browse.viewmodels.SortTypeListItemViewModel viewModel = mViewModel;
        Boolean flag0 = null;
        String label = null;
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                flag0 = viewModel.isSelected();
                // TITLE and DATE have their own strings, and every other type shows the relevance
                // string; for example DATE gives eaf_sort_type_date.
                switch (viewModel.getType()) {
                    case TITLE: label = mboundView0.getResources().getString(R.string.eaf_sort_type_title); break;
                    case DATE: label = mboundView0.getResources().getString(R.string.eaf_sort_type_date); break;
                    default: label = mboundView0.getResources().getString(R.string.eaf_sort_type_relevance);
                }
            }
            // A null model leaves flag0 and label null, so the row is unchecked and its text is
            // cleared.
            this.mboundView0.setChecked(Boolean.TRUE.equals(flag0));
            this.mboundView0.setText(label);
        }
    }
}
