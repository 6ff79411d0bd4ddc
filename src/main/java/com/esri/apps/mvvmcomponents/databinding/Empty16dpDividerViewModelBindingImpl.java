/*
 * Concrete divider binding whose only mapped view is the root. The view model is stored, but no
 * view reads it, so executeBindings only clears the dirty flags. hasPendingBindings reports true
 * from construction until the first binding pass clears the flag set by invalidateAll.
 */
package com.esri.apps.mvvmcomponents.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.mvvmcomponents.BR;

public class Empty16dpDividerViewModelBindingImpl extends Empty16dpDividerViewModelBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.view.View mboundView0;

    private long mDirtyFlags = -1L;

    public Empty16dpDividerViewModelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private Empty16dpDividerViewModelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
        );
        // The bindings array holds the root view in slot 0.
        this.mboundView0 = (android.view.View) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full invalidate. No view update depends on it, so it only makes
                // hasPendingBindings true until executeBindings runs.
                mDirtyFlags = 0x2L;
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
        if (BR.viewModel == variableId) {
            setViewModel((com.esri.apps.mvvmcomponents.DividerViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Only stores the value. It does not register the view model in slot 0 or request a rebind, so
     * property changes on the view model are not observed through this method.
     */
    public void setViewModel(@Nullable com.esri.apps.mvvmcomponents.DividerViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.esri.apps.mvvmcomponents.DividerViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only BR._all is recognised. Any other field id returns false, which reports the change as
     * not handled.
     */
    private boolean onChangeViewModel(com.esri.apps.mvvmcomponents.DividerViewModel viewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags is the whole effect of a binding pass here.
            mDirtyFlags = 0;
        }

    }
}
