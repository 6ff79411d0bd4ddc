/*
 * Shows or hides the CircularProgressBar from the enabled property of a ProgressViewModel.
 * setViewModel and onFieldChange only OR bits into mDirtyFlags and request a rebind.
 * executeBindings takes and clears the bits under the lock, reads isEnabled and calls the animated
 * setVisibility adapter. A single observation slot, slot 0, tracks the view model.
 */
package com.esri.apps.authenticationui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.esri.apps.authenticationui.BR;

public class AuthenticationSplashScreenIndeterminateProgressViewModelBindingImpl extends AuthenticationSplashScreenIndeterminateProgressViewModelBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public AuthenticationSplashScreenIndeterminateProgressViewModelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 1 slot, the progress bar at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private AuthenticationSplashScreenIndeterminateProgressViewModelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observable slot: slot 0 for the view model.
        super(bindingComponent, root, 1
            , (fr.castorflex.android.circularprogressbar.CircularProgressBar) bindings[0]
            );
        this.authenticationSplashScreenIndeterminateProgressBar.setTag(null);
        // set root
        setRootTag(root);
        // set dirty flag
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 is the full-refresh bit; it falls in mask 0x7, so the next pass reads enabled
            // and sets visibility.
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
        if (BR.viewModel == variableId) {
            setViewModel((com.esri.apps.mvvmcomponents.feedback.progress.ProgressViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.esri.apps.mvvmcomponents.feedback.progress.ProgressViewModel ViewModel) {
        // Slot 0 moves to the new view model, so property changes of a replaced one stop reaching
        // onFieldChange.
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
                return onChangeViewModel((com.esri.apps.mvvmcomponents.feedback.progress.ProgressViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Bit 0x1 marks a whole-object change and 0x2 an enabled change; any other property ID returns
     * false and sets nothing.
     */
    private boolean onChangeViewModel(com.esri.apps.mvvmcomponents.feedback.progress.ProgressViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.enabled) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The bits are taken and cleared in one locked step, so changes flagged during this pass
        // survive for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.esri.apps.mvvmcomponents.feedback.progress.ProgressViewModel viewModel = mViewModel;
        // Stays false when viewModel is null, so setVisibility is then given false.
        boolean viewModelEnabled = false;

        // Mask 0x7 holds all three bits, so any dirty bit re-reads enabled, for example 0x2 alone
        // after enabled changes. The identical test below then applies the value.
        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.enabled
                    viewModelEnabled = viewModel.isEnabled();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            kotlin.jvm.functions.Function0<kotlin.Unit> __inlinedFunc__0 = (kotlin.jvm.functions.Function0<kotlin.Unit>)(null);
            // The fixed 500, null animation type and null callbacks are passed on every call; only
            // the enabled value varies.
            com.esri.apps.mvvmcomponents.databinding.AnimatedViewBindingAdaptersKt.setVisibility(this.authenticationSplashScreenIndeterminateProgressBar, viewModelEnabled, 500l, (com.esri.apps.mvvmcomponents.databinding.AnimationType) null, (kotlin.jvm.functions.Function1<java.lang.Float, kotlin.Unit>)null, __inlinedFunc__0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.enabled
        flag 2 (0x4L): null
    flag mapping end*/
}
