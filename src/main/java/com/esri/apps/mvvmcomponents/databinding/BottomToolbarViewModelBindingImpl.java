/*
 * Binds a bottom toolbar layout to a BottomToolbarViewModel. The root linear layout gets a height
 * listener and animated visibility, a ClickInterceptorLayout gets the click-blocking flag, and a
 * constraint layout gets the action list. The view model is the only observed object: its
 * notifications set bits in mDirtyFlags, and executeBindings takes and clears those bits under the
 * lock, reads only the matching properties and passes them to binding adapters.
 */
package com.esri.apps.mvvmcomponents.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.mvvmcomponents.BR;

public class BottomToolbarViewModelBindingImpl extends BottomToolbarViewModelBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id lookups: all three views are found through the layout's binding tags.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final com.esri.apps.mvvmcomponents.ClickInterceptorLayout interceptorLayout;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout actionsLayout;
    /**
     * Pending-update bits: 0x1 model replaced or wholly changed, 0x2 activated, 0x4 preventClicks,
     * 0x8 actions, 0x10 full refresh. The constructor's invalidateAll call replaces the -1 start
     * value with 0x10.
     */
    private long mDirtyFlags = -1L;
    public BottomToolbarViewModelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots, for the root, interceptor and actions layouts in the order the private
        // constructor reads them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private BottomToolbarViewModelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, slot 0, which holds the view model.
        super(bindingComponent, root, 1);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.interceptorLayout = (com.esri.apps.mvvmcomponents.ClickInterceptorLayout) bindings[1];
        this.interceptorLayout.setTag(null);
        this.actionsLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.actionsLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is in every mask that executeBindings tests, so a full refresh re-reads and
                // applies everything again.
                mDirtyFlags = 0x10L;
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
            setViewModel((com.esri.apps.mvvmcomponents.toolbar.BottomToolbarViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.esri.apps.mvvmcomponents.toolbar.BottomToolbarViewModel ViewModel) {
        // Moves the slot 0 observation to the new model; the 0x1 bit then refreshes every
        // property, since each mask contains it.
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
                return onChangeViewModel((com.esri.apps.mvvmcomponents.toolbar.BottomToolbarViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.esri.apps.mvvmcomponents.toolbar.BottomToolbarViewModel ViewModel, int fieldId) {
        // Example: a BR.preventClicks notification sets 0x4, which only mask 0x15 contains, so
        // setPreventClicks is the only adapter that runs on the next pass.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.activated) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.preventClicks) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.actions) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and resetting the flags under the lock keeps notifications that arrive during
            // the pass pending for a later one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.List viewModelActions = null;
        boolean viewModelPreventClicks = false;
        com.esri.apps.mvvmcomponents.toolbar.BottomToolbarViewModel viewModel = mViewModel;
        // Defaults bound when viewModel is null: no actions list, and preventClicks and activated
        // both false.
        boolean viewModelActivated = false;

        if ((dirtyFlags & 0x1fL) != 0) {


            if (((dirtyFlags & 0x19L) != 0) && (viewModel != null)) {
                // read viewModel.actions
                viewModelActions = viewModel.getActions();
            }
            if (((dirtyFlags & 0x15L) != 0) && (viewModel != null)) {
                // read viewModel.preventClicks
                viewModelPreventClicks = viewModel.getPreventClicks();
            }
            if (((dirtyFlags & 0x13L) != 0) && (viewModel != null)) {
                // read viewModel.activated
                viewModelActivated = viewModel.getActivated();
            }
        }
        // Mask 0x11 holds no property bit, so the height listener is bound again only when the
        // model object changes or on a full refresh, and it receives the model even when that is
        // null.
        if ((dirtyFlags & 0x11L) != 0) {

            com.esri.apps.mvvmcomponents.databinding.toolbar.BottomToolbarBindingAdaptersKt.bindHeightChangeListener(this.rootLayout, viewModel);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            // Visibility follows the activated value and is animated with AnimationType.VERTICAL.
            com.esri.apps.mvvmcomponents.databinding.AnimatedViewBindingAdaptersKt.setVisibility(this.rootLayout, viewModelActivated, 300L, com.esri.apps.mvvmcomponents.databinding.AnimationType.VERTICAL, null, null);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            com.esri.apps.mvvmcomponents.ClickInterceptorLayoutKt.setPreventClicks(this.interceptorLayout, viewModelPreventClicks);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The actions list is null here when no model is set.
            com.esri.apps.mvvmcomponents.databinding.toolbar.BottomToolbarBindingAdaptersKt.bindBottomToolbarActions(this.actionsLayout, viewModelActions);
        }
    }
}
