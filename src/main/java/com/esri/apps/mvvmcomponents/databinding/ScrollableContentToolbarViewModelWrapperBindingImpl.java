/*
 * Keeps the scrollable-content toolbar wrapper layout in step with its ToolbarViewModelWrapper,
 * rebuilding the toolbar container and the main-content frame from the wrapper's toolbarViewModel
 * and mainContent. Three observable slots are watched: 0 for the main content, 1 for the toolbar
 * view model and 2 for the wrapper itself. setViewModel, onFieldChange and invalidateAll only set
 * bits in mDirtyFlags under the object's lock, and the first and last also request a rebind.
 * executeBindings later takes and clears those bits, re-reads the properties whose masks match,
 * moves the slot registrations to the new objects and calls the binding adapters.
 */
package com.esri.apps.mvvmcomponents.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.mvvmcomponents.BR;
import com.esri.apps.mvvmcomponents.R;

public class ScrollableContentToolbarViewModelWrapperBindingImpl extends ScrollableContentToolbarViewModelWrapperBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the divider's id to index 3 of the bindings array, next to indexes 0 to 2 for the
        // root and the two frames; the 4 passed to mapBindings is that array's size.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.scrollable_content_divider, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ScrollableContentToolbarViewModelWrapperBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ScrollableContentToolbarViewModelWrapperBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 3 is the divider, 2 the main-content frame and 1 the toolbar container; swapping
        // these casts would hand the wrong views to the adapters in executeBindings.
        super(bindingComponent, root, 3
            , (android.view.View) bindings[3]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.scrollableContentMainContent.setTag(null);
        this.scrollableContentToolbarContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing them. 0x8 alone is enough because both
                // property masks, 0xd and 0xe, include it, so the next pass re-reads both
                // properties and also runs the layout wiring.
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
            setViewModel((com.esri.apps.mvvmcomponents.wrappers.ToolbarViewModelWrapper) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.esri.apps.mvvmcomponents.wrappers.ToolbarViewModelWrapper ViewModel) {
        // Moves slot 2's observer to the new wrapper so its property changes reach onFieldChange.
        // Bit 0x4 lies in both 0xd and 0xe, so both mainContent and toolbarViewModel are re-read,
        // but the 0x8 layout wiring is skipped.
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMainContent((com.esri.apps.mvvm.ViewModel) object, fieldId);
            case 1 :
                return onChangeViewModelToolbarViewModel((com.esri.apps.mvvmcomponents.ToolbarViewModel) object, fieldId);
            case 2 :
                return onChangeViewModel((com.esri.apps.mvvmcomponents.wrappers.ToolbarViewModelWrapper) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMainContent(com.esri.apps.mvvm.ViewModel ViewModelMainContent, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelToolbarViewModel(com.esri.apps.mvvmcomponents.ToolbarViewModel ViewModelToolbarViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Only a whole-object change or a toolbarViewModel change on the wrapper marks anything dirty;
     * any other property id returns false. A toolbarViewModel change sets 0x2, which matches 0xe
     * but not 0xd, so only the toolbar container is rebuilt.
     */
    private boolean onChangeViewModel(com.esri.apps.mvvmcomponents.wrappers.ToolbarViewModelWrapper ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.toolbarViewModel) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshotting and clearing the flags inside the lock means bits set during this pass
            // are kept for the following pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Never assigned in this method, so both createView calls receive null for it.
        java.lang.Boolean viewModelUseRootContainer = null;
        com.esri.apps.mvvm.ViewModel viewModelMainContent = null;
        com.esri.apps.mvvmcomponents.wrappers.ToolbarViewModelWrapper viewModel = mViewModel;
        com.esri.apps.mvvmcomponents.ToolbarViewModel viewModelToolbarViewModel = null;

        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xdL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.mainContent
                        viewModelMainContent = viewModel.getMainContent();
                    }
                // Re-points slot 0 at the current main content, or at null when no wrapper is set,
                // so later changes to that object arrive through onFieldChange case 0.
                updateRegistration(0, viewModelMainContent);
            }


            if ((dirtyFlags & 0xeL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.toolbarViewModel
                        viewModelToolbarViewModel = viewModel.getToolbarViewModel();
                    }
                updateRegistration(1, viewModelToolbarViewModel);
            }
        }
        // Among the setters, only invalidateAll sets 0x8, so the four views are wired together on
        // a full invalidation and not on every model change.
        if ((dirtyFlags & 0x8L) != 0) {

            com.esri.apps.mvvmcomponents.databinding.ScrollableContentToolbarViewModelWrapperBindingAdaptersKt.bindScrollableContentToolbarWrapper(this.mboundView0, this.scrollableContentToolbarContainer, this.scrollableContentDivider, this.scrollableContentMainContent);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            com.esri.apps.mvvmcomponents.databinding.BindingAdaptersKt.createView(this.scrollableContentMainContent, viewModelMainContent, (java.lang.Boolean) viewModelUseRootContainer);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            com.esri.apps.mvvmcomponents.databinding.BindingAdaptersKt.createView(this.scrollableContentToolbarContainer, viewModelToolbarViewModel, (java.lang.Boolean) viewModelUseRootContainer);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.mainContent
        flag 1 (0x2L): viewModel.toolbarViewModel
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
