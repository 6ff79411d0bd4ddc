/*
 * Keeps a bottom-sheet layout's views in step with a BottomSheetViewModelWrapper and with the two
 * nested ViewModel objects it exposes for main and panel content. Listeners on the wrapper and on
 * each nested model record changes as bits in mDirtyFlags, and setViewModel or invalidateAll
 * requests a rebind. executeBindings takes and clears those bits under the object lock, reads only
 * the wrapper properties whose bits are set, and hands them to binding adapters for the bottom
 * panel and the main content frame. Each nested model is registered again whenever its property is
 * re-read, so a replaced model stops feeding changes.
 */
package com.esri.apps.mvvmcomponents.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.mvvmcomponents.BR;
import com.esri.apps.mvvmcomponents.R;

public class BottomSheetViewModelWrapperBindingImpl extends BottomSheetViewModelWrapperBinding  {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Puts the spacer and coordinator view ids at slots 3 and 4 of the bindings array; the
        // other slots hold views found through their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bottom_panel_top_spacer, 3);
        sViewsWithIds.put(R.id.bottom_panel_coordinator_layout, 4);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Pending-update bits: 0x1 main content, 0x2 the wrapper itself, 0x4 panel content, 0x8
     * params, 0x10 state, 0x20 view receiver, 0x40 panel visibility, 0x80 full refresh. The
     * constructor's invalidateAll call replaces the -1 start value with 0x80.
     */
    private long mDirtyFlags = -1L;
    public BottomSheetViewModelWrapperBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots, one for each view the private constructor reads by index, with the root at
        // slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private BottomSheetViewModelWrapperBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves three observable slots: 0 for the main content model, 1 for the wrapper and 2
        // for the panel content model, matching the cases in onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.FrameLayout) bindings[2]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[1]
            );
        // The tags were only needed to locate views while mapping, so they are cleared once each
        // view is held in a field.
        this.bottomPanel.setTag(null);
        this.bottomPanelWrapperMainContent.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules the first full bind; until it runs, hasPendingBindings reports true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, because 0x80 alone is in every mask that
                // executeBindings tests, so every property is re-read and applied again.
                mDirtyFlags = 0x80L;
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
        // Only the viewModel variable is known; any other id returns false and changes nothing.
        if (BR.viewModel == variableId) {
            setViewModel((com.esri.apps.mvvmcomponents.wrappers.BottomSheetViewModelWrapper) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.esri.apps.mvvmcomponents.wrappers.BottomSheetViewModelWrapper ViewModel) {
        // Moves the observation at slot 1 to the new wrapper; passing null just leaves the slot
        // unobserved.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 is in every mask in executeBindings, so a new wrapper, or null, refreshes
            // every bound property.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches on the slot number given to updateRegistration; an unknown slot reports no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMainContent((com.esri.apps.mvvm.ViewModel) object, fieldId);
            case 1 :
                return onChangeViewModel((com.esri.apps.mvvmcomponents.wrappers.BottomSheetViewModelWrapper) object, fieldId);
            case 2 :
                return onChangeViewModelPanelContent((com.esri.apps.mvvm.ViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMainContent(com.esri.apps.mvvm.ViewModel ViewModelMainContent, int fieldId) {
        // Only a whole-object notification counts here; notifications for single properties of the
        // nested model are ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.esri.apps.mvvmcomponents.wrappers.BottomSheetViewModelWrapper ViewModel, int fieldId) {
        // Each wrapper property id has its own bit, so the next pass re-reads only that property.
        // Example: a BR.state notification sets 0x10, which only mask 0x92 contains, so
        // bindBottomSheetState is the only adapter that runs.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.mainContent) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.panelContent) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.paramsWithWrappedCallback) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.state) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.viewReceiver) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.panelVisible) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // Property ids not listed return false and trigger no rebind.
        return false;
    }
    private boolean onChangeViewModelPanelContent(com.esri.apps.mvvm.ViewModel ViewModelPanelContent, int fieldId) {
        if (fieldId == BR._all) {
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
            // Taking and zeroing the flags under the lock means changes that arrive during this
            // pass set new bits for a later pass and are not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelIsPanelVisibleBooleanTrueInvisibleFalseVisibility = 0;
        com.esri.apps.mvvm.ViewModel viewModelMainContent = null;
        com.esri.apps.mvvm.ViewModel viewModelPanelContent = null;
        com.esri.apps.mvvmcomponents.wrappers.BottomSheetViewModelWrapper.State viewModelState = null;
        com.esri.apps.mvvmcomponents.wrappers.BottomSheetViewModelWrapper.Params viewModelParamsWithWrappedCallback = null;
        kotlin.jvm.functions.Function1 viewModelViewReceiver = null;
        com.esri.apps.mvvmcomponents.wrappers.BottomSheetViewModelWrapper viewModel = mViewModel;
        // These defaults are what gets bound when viewModel is null: null values and a false
        // visibility flag.
        boolean viewModelIsPanelVisible = false;

        // 0xff covers all eight bits; when none is set, no property is read.
        if ((dirtyFlags & 0xffL) != 0) {


            if (((dirtyFlags & 0x8aL) != 0) && (viewModel != null)) {
                // read viewModel.paramsWithWrappedCallback
                viewModelParamsWithWrappedCallback = viewModel.getParamsWithWrappedCallback();
            }
            if (((dirtyFlags & 0xc2L) != 0) && (viewModel != null)) {
                // read viewModel.isPanelVisible
                viewModelIsPanelVisible = viewModel.isPanelVisible();
            }
            if ((dirtyFlags & 0x83L) != 0) {
                if (viewModel != null) {
                    // read viewModel.mainContent
                    viewModelMainContent = viewModel.getMainContent();
                }
                // Registers slot 0 again even when the wrapper is null; registering null stops
                // observation of the previous main content model.
                updateRegistration(0, viewModelMainContent);
            }
            if ((dirtyFlags & 0x86L) != 0) {
                if (viewModel != null) {
                    // read viewModel.panelContent
                    viewModelPanelContent = viewModel.getPanelContent();
                }
                updateRegistration(2, viewModelPanelContent);
            }
            if (((dirtyFlags & 0x92L) != 0) && (viewModel != null)) {
                // read viewModel.state
                viewModelState = viewModel.getState();
            }
            if (((dirtyFlags & 0xa2L) != 0) && (viewModel != null)) {
                // read viewModel.viewReceiver
                viewModelViewReceiver = viewModel.getViewReceiver();
            }

            if((dirtyFlags & 0xc2L) != 0) {
                // When the wrapper is null this converts the false default, so the panel's
                // visibility is still set.
                viewModelIsPanelVisibleBooleanTrueInvisibleFalseVisibility = com.esri.apps.mvvmcomponents.BindingConverters.convertBooleanToInvisibleVisibility(viewModelIsPanelVisible);
            }
        }
        // Each apply step tests the same mask as its read step, so a value is pushed only in a
        // pass where it was re-read.
        if ((dirtyFlags & 0x8aL) != 0) {

            com.esri.apps.mvvmcomponents.databinding.BottomSheetBindingAdaptersKt.bindBottomPanelParams(this.bottomPanel, viewModelParamsWithWrappedCallback);
        }
        if ((dirtyFlags & 0x92L) != 0) {

            com.esri.apps.mvvmcomponents.databinding.BottomSheetBindingAdaptersKt.bindBottomSheetState(this.bottomPanel, viewModelState);
        }
        if ((dirtyFlags & 0xa2L) != 0) {

            com.esri.apps.mvvmcomponents.databinding.BindingAdaptersKt.bindViewReceiver(this.bottomPanel, viewModelViewReceiver);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            this.bottomPanel.setVisibility(viewModelIsPanelVisibleBooleanTrueInvisibleFalseVisibility);
        }
        if ((dirtyFlags & 0x86L) != 0) {

            // Builds the panel's view from the panel content model, passing null for the Boolean
            // argument.
            com.esri.apps.mvvmcomponents.databinding.BindingAdaptersKt.createView(this.bottomPanel, viewModelPanelContent, (java.lang.Boolean) null);
        }
        if ((dirtyFlags & 0x83L) != 0) {

            com.esri.apps.mvvmcomponents.databinding.BindingAdaptersKt.createView(this.bottomPanelWrapperMainContent, viewModelMainContent, (java.lang.Boolean) null);
        }
    }
}
