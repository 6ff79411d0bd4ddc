/*
 * Pushes a BottomPanelViewModel's properties onto the bottom panel FrameLayout through
 * bottom-sheet binding adapters. Change callbacks and setViewModel only set bits in mDirtyFlags
 * and request a rebind. executeBindings then takes and clears those bits and calls only the
 * adapters whose inputs changed. Observation slot 1 watches the view model, and slot 0 watches its
 * current content. All access to the flags synchronizes on the binding.
 */
package com.esri.apps.mvvmcomponents.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.mvvmcomponents.BR;
import com.esri.apps.mvvmcomponents.R;

public class BottomPanelViewModelBindingImpl extends BottomPanelViewModelBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // long field with each bit representing the dirty state of the corresponding view
    private long mDirtyFlags = -1L;

    public BottomPanelViewModelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings finds one tagged view, the root FrameLayout, which becomes bindings[0].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private BottomPanelViewModelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observation slots: 0 for the content and 1 for the view model.
        super(bindingComponent, root, 2
            , (android.widget.FrameLayout) bindings[0]
            );
        this.bottomPanel.setTag(null);
        setRootTag(root);
        // Schedules the first full pass, so the panel gets its initial state even with no view
        // model; in that case the adapters receive false, 0 and null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x20 is set, but every mask in executeBindings includes 0x20, so a full
                // invalidation runs every adapter.
                mDirtyFlags = 0x20L;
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
        // Any variable id other than viewModel is left alone and reported with false.
        if (BR.viewModel == variableId) {
            setViewModel((com.esri.apps.mvvmcomponents.bottomsheet.BottomPanelViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.esri.apps.mvvmcomponents.bottomsheet.BottomPanelViewModel ViewModel) {
        // Moves slot 1 to the new view model, so its property changes reach onFieldChange with
        // local field id 1.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 lies inside every mask in executeBindings, so a new view model refreshes every
            // adapter.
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
                return onChangeViewModel((com.esri.apps.mvvmcomponents.bottomsheet.BottomPanelViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelContent(com.esri.apps.mvvm.ViewModel ViewModelContent, int fieldId) {
        // Only a whole-object notification from the content marks it dirty; a single-property
        // change on the content returns false and triggers nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.esri.apps.mvvmcomponents.bottomsheet.BottomPanelViewModel ViewModel, int fieldId) {
        // _all maps to 0x2, locked to 0x4, hideable to 0x8, requestedState to 0x10, and content to
        // 0x1, the same bit that the content's own notification uses.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.locked) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.hideable) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.requestedState) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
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
        // Copying and clearing under the lock means a change arriving during this pass sets fresh
        // bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelContentEnterAnim = 0;
        com.esri.apps.mvvmcomponents.bottomsheet.BottomPanelViewModel viewModel = mViewModel;
        int viewModelContentExitAnim = 0;
        com.esri.apps.mvvm.ViewModel viewModelContent = null;
        boolean viewModelLocked = false;
        kotlin.jvm.functions.Function1 viewModelStateListener = null;
        kotlin.jvm.functions.Function0<kotlin.Unit> viewModelContentExitAnimListener = null;
        kotlin.jvm.functions.Function0<kotlin.Unit> viewModelContentEnterAnimListener = null;
        boolean viewModelHideable = false;
        kotlin.jvm.functions.Function1<java.lang.Float,kotlin.Unit> viewModelSlideListener = null;
        int viewModelRequestedState = 0;

        if ((dirtyFlags & 0x23L) != 0) {



                    // read @animator/fade_in_delayed
                    viewModelContentEnterAnim = R.animator.fade_in_delayed;
                    // read @animator/fade_out
                    viewModelContentExitAnim = R.animator.fade_out;
        }
        if ((dirtyFlags & 0x3fL) != 0) {



                if ((dirtyFlags & 0x23L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.content
                            viewModelContent = viewModel.getContent();
                            // read viewModel.onInAnimationCompleted
                            viewModelContentEnterAnimListener = viewModel.getOnInAnimationCompleted();
                            // read viewModel.onOutAnimationCompleted
                            viewModelContentExitAnimListener = viewModel.getOnOutAnimationCompleted();
                        }
                        // Re-points slot 0 at the current content, or at null when there is no
                        // view model, so the old content is no longer observed.
                        updateRegistration(0, viewModelContent);
                }
        }
        if ((dirtyFlags & 0x22L) != 0) {
                if (viewModel != null) {
                    // read viewModel.stateListener
                    viewModelStateListener = viewModel.getStateListener();
                    // read viewModel.slideListener
                    viewModelSlideListener = viewModel.getSlideListener();
                }
        }
        if ((dirtyFlags & 0x2aL) != 0) {
                if (viewModel != null) {
                    // read viewModel.hideable
                    viewModelHideable = viewModel.isHideable();
                }
        }
        if ((dirtyFlags & 0x26L) != 0) {
                if (viewModel != null) {
                    // read viewModel.locked
                    viewModelLocked = viewModel.isLocked();
                }
        }
        if ((dirtyFlags & 0x32L) != 0) {
                if (viewModel != null) {
                    // read viewModel.requestedState
                    viewModelRequestedState = viewModel.getRequestedState();
                }
        }
        // Example: a locked change sets only 0x4. Since 0x4 & 0x26 is nonzero, setLocked runs,
        // while the 0x2a, 0x32, 0x22 and 0x23 checks give zero, so the content view is not
        // rebuilt.
        if ((dirtyFlags & 0x26L) != 0) {

            com.esri.apps.mvvmcomponents.bottomsheet.BindingAdaptersKt.setLocked(this.bottomPanel, viewModelLocked);
        }
        if ((dirtyFlags & 0x2aL) != 0) {

            com.esri.apps.mvvmcomponents.bottomsheet.BindingAdaptersKt.bindBottomSheetHideable(this.bottomPanel, viewModelHideable);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            com.esri.apps.mvvmcomponents.bottomsheet.BindingAdaptersKt.bindBottomSheetState(this.bottomPanel, viewModelRequestedState);
        }
        // The slide and state listeners have no bit of their own, so they are re-sent only on a
        // new view model or a full invalidation.
        if ((dirtyFlags & 0x22L) != 0) {

            com.esri.apps.mvvmcomponents.bottomsheet.BindingAdaptersKt.setSlideListener(this.bottomPanel, viewModelSlideListener);
            com.esri.apps.mvvmcomponents.bottomsheet.BindingAdaptersKt.setStateChangeListener(this.bottomPanel, viewModelStateListener);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            // Gives fade_out to the outgoing content and fade_in_delayed to the incoming content,
            // together with the view model's completion callbacks.
            com.esri.apps.mvvmcomponents.databinding.BindingAdaptersKt.createAnimatedView(this.bottomPanel, viewModelContent, viewModelContentExitAnim, viewModelContentExitAnimListener, viewModelContentEnterAnim, viewModelContentEnterAnimListener, false);
        }
    }
}
