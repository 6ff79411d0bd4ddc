/*
 * Binds a DividerViewModel to a layout whose root is its only bound view, and tracks pending work
 * in a two-bit dirty mask. invalidateAll and field-change notifications set bits under the object
 * lock and schedule a pass. executeBindings takes and clears the mask, and that is what lets
 * hasPendingBindings report false again.
 */
package com.esri.apps.androidpopups.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.androidpopups.BR;
import com.esri.apps.mvvmcomponents.DividerViewModel;

public class DividerViewModelCommandMiddlePageBindingImpl extends DividerViewModelCommandMiddlePageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // bit 0: viewModel changed; bit 1: full rebind requested
    private long mDirtyFlags = -1L;

    public DividerViewModelCommandMiddlePageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings puts the single bound view, the root, into slot 0 of the array that the
        // private constructor reads. No included layouts or extra view ids are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private DividerViewModelCommandMiddlePageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (View) bindings[0]
            );
        // Clearing the tag removes the layout's marker from the view once it has been mapped.
        this.eafCommandViewModel.setTag(null);
        setRootTag(root);
        // Starts with a full rebind pending, so the first executeBindings pass always runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns the mask instead of OR-ing into it, because a full rebind covers any
        // single-field change already recorded.
        synchronized(this) {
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
        // Any other id returns false, which tells the caller this layout declares no such
        // variable.
        if (BR.viewModel == variableId) {
            setViewModel((DividerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable DividerViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((DividerViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(DividerViewModel ViewModel, int fieldId) {
        // Only a whole-object change marks bit 0. A change to a single property returns false and
        // schedules nothing.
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
            mDirtyFlags = 0;
        }
    }
}
