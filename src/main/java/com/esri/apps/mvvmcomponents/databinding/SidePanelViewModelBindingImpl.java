/*
 * Drives the side panel's single FrameLayout from a SidePanelViewModel. The content view is
 * swapped using the fade_in_delayed and fade_out animator resources, and visibility follows
 * expanded with a 300 ms HORIZONTAL_IN_FROM_LEFT animation type. Slot 1 observes the view model
 * and slot 0 its content. setViewModel, onFieldChange and invalidateAll only set bits in
 * mDirtyFlags under the lock, and the first and last also request a rebind. executeBindings then
 * takes the bits and runs one or both paths: mask 0xb re-reads content and its animation callbacks
 * for createAnimatedView, and mask 0xe re-reads expanded and the sliding callbacks for
 * setVisibility.
 */
package com.esri.apps.mvvmcomponents.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.mvvmcomponents.BR;
import com.esri.apps.mvvmcomponents.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class SidePanelViewModelBindingImpl extends SidePanelViewModelBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public SidePanelViewModelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // No id-only views are mapped, so the bindings array holds one entry: the root FrameLayout
        // at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private SidePanelViewModelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is part of both masks, 0xb and 0xe, so the next pass runs the content path
                // and the visibility path.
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
            setViewModel((com.esri.apps.mvvmcomponents.bottomsheet.SidePanelViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.esri.apps.mvvmcomponents.bottomsheet.SidePanelViewModel ViewModel) {
        // Bit 0x2 lies in both 0xb and 0xe, so a new model re-reads content and expanded together.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelContent((com.esri.apps.mvvm.ViewModel) object, fieldId);
            case 1 :
                return onChangeViewModel((com.esri.apps.mvvmcomponents.bottomsheet.SidePanelViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelContent(com.esri.apps.mvvm.ViewModel ViewModelContent, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Separate property ids split the work. An expanded change sets 0x4, which matches 0xe but not
     * 0xb, so only setVisibility runs. A content change sets 0x1, which matches 0xb but not 0xe,
     * so only the content view is recreated. Other ids return false.
     */
    private boolean onChangeViewModel(com.esri.apps.mvvmcomponents.bottomsheet.SidePanelViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.expanded) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.content) {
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
            // Clearing inside the lock keeps bits that arrive during this pass for the following
            // one.
            mDirtyFlags = 0;
        }
        Function0<Unit> viewModelOnInAnimationCompleted = null;
        Function0<Unit> viewModelOnOutAnimationCompleted = null;
        int viewModelInAnimation = 0;
        com.esri.apps.mvvm.ViewModel viewModelContent = null;
        int viewModelOutAnimation = 0;
        com.esri.apps.mvvmcomponents.bottomsheet.SidePanelViewModel viewModel = mViewModel;
        Function0<Unit> viewModelOnSlidingEnd = null;
        Function1<Float, Unit> viewModelOnSliding = null;
        boolean viewModelExpanded = false;

        if ((dirtyFlags & 0xbL) != 0) {
            // Fixed animator resources, loaded only when the content path will run; otherwise they
            // stay 0 and go unused.
            viewModelInAnimation = R.animator.fade_in_delayed;
            viewModelOutAnimation = R.animator.fade_out;
        }

        if ((dirtyFlags & 0xfL) != 0) {

                if ((dirtyFlags & 0xbL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.content
                        viewModelContent = viewModel.getContent();
                        // read viewModel.onInAnimationCompleted
                        viewModelOnInAnimationCompleted = viewModel.getOnInAnimationCompleted();
                        // read viewModel.onOutAnimationCompleted
                        viewModelOnOutAnimationCompleted = viewModel.getOnOutAnimationCompleted();
                    }
                    // Observes the newly read content in slot 0, or null when no model is set, so
                    // a whole-object change to it sets 0x1.
                    updateRegistration(0, viewModelContent);
                }
            if ((dirtyFlags & 0xeL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.expanded
                        viewModelExpanded = viewModel.isExpanded();
                        // read viewModel.onSlidingEnd
                        viewModelOnSlidingEnd = viewModel.getOnSlidingEnd();
                        // read viewModel.onSliding
                        viewModelOnSliding = viewModel.getOnSliding();
                    }
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            com.esri.apps.mvvmcomponents.databinding.BindingAdaptersKt.createAnimatedView(this.mboundView0, viewModelContent, viewModelOutAnimation, viewModelOnOutAnimationCompleted, viewModelInAnimation, viewModelOnInAnimationCompleted, true);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // With no model, expanded stays false and the sliding callbacks stay null; the
            // duration is always 300 ms.
            AnimatedViewBindingAdaptersKt.setVisibility(this.mboundView0, viewModelExpanded, 300L, AnimationType.HORIZONTAL_IN_FROM_LEFT, viewModelOnSliding, viewModelOnSlidingEnd);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.content
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): viewModel.expanded
        flag 3 (0x8L): null
    flag mapping end*/
}
