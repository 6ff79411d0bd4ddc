/*
 * Binds a RecyclerView to an AuthenticationMethodGroupViewModel. The view model's commands list
 * feeds the adapter, its visible property drives an animated visibility change, and the view model
 * itself sets the layout manager. setViewModel and onFieldChange only OR bits into mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits under the lock and reruns
 * only the adapter calls whose masks they hit. Observation slot 0 holds the commands list and slot
 * 1 the view model.
 */
package com.esri.apps.authenticationui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.esri.apps.authenticationui.BR;

public class AuthenticationMethodsViewModelBindingImpl extends AuthenticationMethodsViewModelBinding {

    /**
     * These tables are null, so mapBindings has no included layouts and no extra views to collect
     * beyond the bound RecyclerView.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public AuthenticationMethodsViewModelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 1 slot; index 0 is the RecyclerView passed to the
        // superclass below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private AuthenticationMethodsViewModelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observable slots used with updateRegistration: slot 0 for the
        // commands list and slot 1 for the view model.
        super(bindingComponent, root, 2
            , (androidx.recyclerview.widget.RecyclerView) bindings[0]
            );
        // The view's tag is cleared once it has been placed in the bindings array.
        this.authMethodsGroup.setTag(null);
        // set root
        setRootTag(root);
        // set dirty flag
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 is the full-refresh bit, and every mask tested in executeBindings includes it.
            // The next pass therefore reads both properties and reruns all three adapter calls.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones initial value before
            // invalidateAll runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel variable is recognised; any other ID changes nothing and returns
        // false.
        if (BR.viewModel == variableId) {
            setViewModel((com.esri.apps.authenticationui.AuthenticationMethodGroupViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.esri.apps.authenticationui.AuthenticationMethodGroupViewModel ViewModel) {
        // Observation slot 1 moves from the old view model to the new one before the reference is
        // stored, so property changes of a replaced view model no longer reach onFieldChange.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 is in masks 0xb, 0xa and 0xe, so a new view model reruns the commands read, the
            // layout manager call, the visibility read and the adapter call.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 means the commands list reported
        // a change and 1 means the view model did.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCommands((androidx.databinding.ObservableList<com.esri.apps.mvvmcomponents.command.CommandViewModel>) object, fieldId);
            case 1 :
                return onChangeViewModel((com.esri.apps.authenticationui.AuthenticationMethodGroupViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCommands(androidx.databinding.ObservableList<com.esri.apps.mvvmcomponents.command.CommandViewModel> ViewModelCommands, int fieldId) {
        // Only a fieldId of BR._all marks bit 0x1. That bit is in mask 0xb only, so just the
        // commands read and the adapter call rerun.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.esri.apps.authenticationui.AuthenticationMethodGroupViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.visible) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The bits are taken and cleared in one locked step, so changes flagged while views are
        // being updated set fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults remain when viewModel is null: commands stays null and visible stays
        // false.
        androidx.databinding.ObservableList<com.esri.apps.mvvmcomponents.command.CommandViewModel> viewModelCommands = null;
        com.esri.apps.authenticationui.AuthenticationMethodGroupViewModel viewModel = mViewModel;
        boolean viewModelVisible = false;

        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xbL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.commands
                        viewModelCommands = viewModel.getCommands();
                    }
                    // Slot 0 is re-registered each time commands is re-read, so a replaced list is
                    // observed and a null list drops the old observation.
                    updateRegistration(0, viewModelCommands);
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.visible
                        viewModelVisible = viewModel.isVisible();
                    }
            }
        }
        // Mask 0xa holds only a new view model or a full refresh; list or visibility changes skip
        // the layout manager binding.
        if ((dirtyFlags & 0xaL) != 0) {

            com.esri.apps.mvvmcomponents.databinding.RecyclerViewBindingAdapters.bindRecyclerViewLayoutManager(this.authMethodsGroup, (com.esri.apps.authenticationui.AuthenticationMethodGroupViewModel) viewModel);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            kotlin.jvm.functions.Function0<kotlin.Unit> __inlinedFunc__0 = (kotlin.jvm.functions.Function0<kotlin.Unit>)(null);
            // The visible value is passed with the fixed 500, a null animation type and null
            // callbacks.
            com.esri.apps.mvvmcomponents.databinding.AnimatedViewBindingAdaptersKt.setVisibility(this.authMethodsGroup, viewModelVisible, 500l, (com.esri.apps.mvvmcomponents.databinding.AnimationType) null, (kotlin.jvm.functions.Function1<java.lang.Float, kotlin.Unit>)null, __inlinedFunc__0);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            androidx.recyclerview.widget.RecyclerView viewModelCommandsAuthMethodsGroup = this.authMethodsGroup;
            java.lang.Integer viewModelCommandsAuthMethodsGroup1 = (java.lang.Integer)(null);
            java.lang.Float viewModelCommandsAuthMethodsGroup2 = (java.lang.Float)(null);
            kotlin.jvm.functions.Function1 viewModelCommandsAuthMethodsGroup3 = (kotlin.jvm.functions.Function1)(null);
            kotlin.jvm.functions.Function1 viewModelCommandsAuthMethodsGroup4 = (kotlin.jvm.functions.Function1)(null);
            // The RecyclerView gets the current commands list, which is null when viewModel is
            // null; the false flags and null arguments are the same on every call.
            com.esri.apps.mvvmcomponents.databinding.RecyclerViewBindingAdaptersKt.bindRecyclerViewAdapter(viewModelCommandsAuthMethodsGroup, viewModelCommands, false, false, viewModelCommandsAuthMethodsGroup1, false, viewModelCommandsAuthMethodsGroup2, viewModelCommandsAuthMethodsGroup3, viewModelCommandsAuthMethodsGroup4);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.commands
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): viewModel.visible
        flag 3 (0x8L): null
    flag mapping end*/
}
