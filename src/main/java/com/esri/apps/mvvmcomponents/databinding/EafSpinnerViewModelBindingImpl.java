/*
 * Binds a SpinnerViewModel to one AppCompatSpinner in both directions. The item list and selected
 * position go from the view model to the spinner, and the user's picks go back through an inverse
 * listener. The view model is observed in slot 0, and its property changes set bits in
 * mDirtyFlags. requestRebind then schedules executeBindings, which takes and clears the flags
 * under the lock and pushes only what changed. The bits are 0x1 for a new view model or all
 * properties, 0x2 for items, 0x4 for the selected position and 0x8 for a full invalidate.
 */
package com.esri.apps.mvvmcomponents.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.mvvmcomponents.BR;
import com.esri.apps.mvvmcomponents.spinner.SpinnerBindingAdapters;

public class EafSpinnerViewModelBindingImpl extends EafSpinnerViewModelBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * Reads the spinner's current position through SpinnerBindingAdapters and writes it into the
     * view model. If no view model is set, the change is dropped. The local flag is true when a
     * view model is present.
     */
    private androidx.databinding.InverseBindingListener eafSpinnerViewModelSpinnerselectedItemPositionAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.selectedItemPosition
            //         is viewModel.setSelectedItemPosition((int) newValue)
            int newValue = SpinnerBindingAdapters.getSelectedItemPosition(eafSpinnerViewModelSpinner);
            com.esri.apps.mvvmcomponents.spinner.SpinnerViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;
            if (viewModel != null) {
                viewModelJavaLangObjectNull = true;
            }
            if (viewModelJavaLangObjectNull) {



                viewModel.setSelectedItemPosition(newValue);
            }
        }
    };
    /**
     * Starting at -1L marks every bit dirty until the constructor's invalidateAll replaces it with
     * 0x8.
     */
    private long mDirtyFlags = -1L;

    public EafSpinnerViewModelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 1 sizes the bindings array for the single spinner view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private EafSpinnerViewModelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[0]
            );
        // Clears the view's tag once mapBindings has located it in the bindings array.
        this.eafSpinnerViewModelSpinner.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x8 is set, but both masks in executeBindings include it (0x8 & 0xd and 0x8
                // & 0xb are both nonzero), so items, position and the listener are all bound.
                mDirtyFlags = 0x8L;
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
            setViewModel((com.esri.apps.mvvmcomponents.spinner.SpinnerViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable com.esri.apps.mvvmcomponents.spinner.SpinnerViewModel ViewModel) {
        // Registers the new view model in observable slot 0 so its property changes arrive in
        // onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.esri.apps.mvvmcomponents.spinner.SpinnerViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.esri.apps.mvvmcomponents.spinner.SpinnerViewModel viewModel, int fieldId) {
        // BR._all sets 0x1, which both masks 0xd and 0xb contain, so items and position are both
        // re-read.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.items) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.selectedItemPosition) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking the flags and zeroing them under the lock lets a change that arrives during
            // this pass set fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.esri.apps.mvvmcomponents.spinner.SpinnerViewModel viewModel = mViewModel;
        java.util.List<com.esri.apps.mvvmcomponents.spinner.SpinnerItem> viewModelItems = null;
        int viewModelSelectedItemPosition = 0;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is 0x1 | 0x4 | 0x8, meaning a new view model, a position change or a full
            // invalidate. With a null view model the position stays 0.
            if ((dirtyFlags & 0xdL) != 0) {



                    if (viewModel != null) {
                        // read viewModel.selectedItemPosition
                        viewModelSelectedItemPosition = viewModel.getSelectedItemPosition();
                    }
            }
            // 0xb is 0x1 | 0x2 | 0x8. With a null view model the spinner gets a null list.
            if ((dirtyFlags & 0xbL) != 0) {



                    if (viewModel != null) {
                        // read viewModel.items
                        viewModelItems = viewModel.getItems();
                    }
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {
            com.esri.apps.mvvmcomponents.spinner.SpinnerBindingAdaptersKt.bindSpinnerItems(this.eafSpinnerViewModelSpinner, viewModelItems);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            com.esri.apps.mvvmcomponents.spinner.SpinnerBindingAdapters.setSelectedItemPosition(this.eafSpinnerViewModelSpinner, viewModelSelectedItemPosition);
        }
        // The selection listener is attached only on a full invalidate, not on each property
        // change.
        if ((dirtyFlags & 0x8L) != 0) {
            com.esri.apps.mvvmcomponents.spinner.SpinnerBindingAdapters.setSelectedItemPositionListener(this.eafSpinnerViewModelSpinner, eafSpinnerViewModelSpinnerselectedItemPositionAttrChanged);
        }
    }
}
