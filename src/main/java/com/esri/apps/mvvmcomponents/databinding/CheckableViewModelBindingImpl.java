/*
 * Binds a CheckableViewModel to a LinearLayout that holds a TextView and a CheckBox. Both views
 * show the view model's title, and the box mirrors isChecked. Setters and observed property
 * changes set bits in mDirtyFlags and request a rebind, and executeBindings later takes the flags,
 * clears them and pushes the values into the views. User taps go the other way, through the
 * CheckBox listener into setChecked.
 */
package com.esri.apps.mvvmcomponents.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.Bindable;
import com.esri.apps.mvvmcomponents.BR;

public class CheckableViewModelBindingImpl extends CheckableViewModelBinding {
    private final LinearLayout mboundView0;
    private final android.widget.TextView mboundView1;
    private final android.widget.CheckBox mboundView2;
    /**
     * Bit 0x1 marks a view model change and 0x2 a full invalidation. Starting at -1 sets every
     * bit, so hasPendingBindings reports true even before the constructor's invalidateAll narrows
     * the flags to 0x2.
     */
    private long mDirtyFlags = -1;

    public CheckableViewModelBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private CheckableViewModelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.CheckBox) bindings[2];
        this.mboundView2.setTag(null);
        // Reads mViewModel at tap time, so the listener follows later setViewModel calls. With no
        // view model, the new state stays only in the CheckBox.
        this.mboundView2.setOnCheckedChangeListener((button, checked) -> {
            com.esri.apps.mvvmcomponents.CheckableViewModel viewModel = mViewModel;
            if (viewModel != null) viewModel.setChecked(checked);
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
            setViewModel((com.esri.apps.mvvmcomponents.CheckableViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(com.esri.apps.mvvmcomponents.CheckableViewModel viewModel) {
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
        // Any property change on the registered view model marks it dirty whatever the field id,
        // so every change refreshes the title and the checked state together.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.esri.apps.mvvmcomponents.CheckableViewModel viewModel = mViewModel;
        String value0 = null;
        Boolean value1 = null;
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                value0 = viewModel.getTitle();
                value1 = viewModel.isChecked();
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, value0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, value0);
            // A null from isChecked shows as unchecked. When this call flips the box, the listener
            // above fires and writes the same value back to the view model.
            this.mboundView2.setChecked(Boolean.TRUE.equals(value1));
        }
    }
}
