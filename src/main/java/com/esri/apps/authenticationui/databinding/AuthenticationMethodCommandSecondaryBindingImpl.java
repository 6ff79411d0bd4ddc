/*
 * Binds a command view model to a clickable row: the row's enabled state and its single label
 * follow the model, and a click on the row is forwarded to the model's execute. Setting the model,
 * or any property change the model reports, marks the binding dirty. executeBindings then copies
 * the title and enabled state into the views in one pass, driven by the shared dirty-flag word.
 */
package com.esri.apps.authenticationui.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.esri.apps.authenticationui.BR;

public class AuthenticationMethodCommandSecondaryBindingImpl extends ViewDataBinding {
    private final LinearLayout mboundView0;
    private final android.widget.TextView mboundView1;
    /**
     * Captured once in the constructor, before the first bind can overwrite the label.
     */
    private final CharSequence mboundView1Default;
    @Bindable protected com.esri.apps.mvvmcomponents.command.CommandViewModel mViewModel;
    /**
     * Bit 0x1 marks a new or changed view model and 0x2 a full invalidation. Starting at -1 sets
     * every bit, so the binding reports pending work even before the constructor's invalidateAll
     * replaces the value with 0x2.
     */
    private long mDirtyFlags = -1;

    public AuthenticationMethodCommandSecondaryBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private AuthenticationMethodCommandSecondaryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1Default = this.mboundView1.getText();
        this.mboundView1.setTag(null);
        // Reads mViewModel at click time, so a later setViewModel needs no new listener; with no
        // model the click is dropped.
        this.mboundView0.setOnClickListener(v -> {
            com.esri.apps.mvvmcomponents.command.CommandViewModel viewModel = mViewModel;
            if (viewModel != null) viewModel.execute(v);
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
            setViewModel((com.esri.apps.mvvmcomponents.command.CommandViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(com.esri.apps.mvvmcomponents.command.CommandViewModel viewModel) {
        // Moves the change listener from the old model to the new one under local field 0, the
        // single local field the constructor declared.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.esri.apps.mvvmcomponents.command.CommandViewModel viewModel = mViewModel;
        String value0 = null;
        Boolean flag0 = null;
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                value0 = viewModel.getTitle();
                flag0 = viewModel.isEnabled();
            }
            // A command without a title keeps the word its layout gives.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, value0 != null ? value0 : mboundView1Default);
            // A null model and a null flag both count as disabled, since only Boolean.TRUE enables
            // the row.
            this.mboundView0.setEnabled(Boolean.TRUE.equals(flag0));
        }
    }
}
