/*
 * Keeps a FrameLayout and a custom Toolbar in step with a ToolbarViewModel. setViewModel and the
 * observer callbacks only set bits in mDirtyFlags and ask for a rebind. executeBindings later
 * takes and clears those bits, reads just the model properties whose bits are set, and pushes each
 * value to its view or binding adapter. The model is observed in slot 0 and its menuItems list in
 * slot 1, so property changes and list edits both mark the right bits. Every access to mDirtyFlags
 * is wrapped in synchronized(this), because setters and callbacks write it while executeBindings
 * reads and clears it.
 */
package com.esri.apps.androidattachments.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.androidattachments.BR;

public class AttachmentItemDetailToolbarViewModelBindingImpl extends AttachmentItemDetailToolbarViewModelBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts and no id-mapped views, so mapBindings finds the two bound views
        // from the layout alone.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final com.esri.apps.views.Toolbar mboundView1;

    public AttachmentItemDetailToolbarViewModelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the 2 bound views into an array: index 0 is the FrameLayout and
        // index 1 the Toolbar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private AttachmentItemDetailToolbarViewModelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observable slots: slot 0 for the view model and slot 1 for its menu items list.
        super(bindingComponent, root, 2
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the tag that was used to locate this view while mapping.
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.esri.apps.views.Toolbar) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pushes every value, even when no
        // view model has been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is the full-refresh bit and every push mask in executeBindings contains
                // it, so all views are updated; assigning rather than ORing is enough because a
                // full refresh already covers any other bit.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero flags mean executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel variable id is accepted; any other id leaves the binding untouched
        // and returns false.
        if (BR.viewModel == variableId) {
            setViewModel((com.esri.apps.mvvmcomponents.ToolbarViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.esri.apps.mvvmcomponents.ToolbarViewModel ViewModel) {
        // Moves the slot 0 listener to the new model so changes on the old one stop reaching this
        // binding; a null model just drops the listener.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is part of every read mask, so a new model causes every property to be
            // re-read and every view refreshed.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 is the view model, 1 its menu
        // items list. Returning true tells the library a rebind is needed; false means the change
        // is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.esri.apps.mvvmcomponents.ToolbarViewModel) object, fieldId);
            case 1 :
                return onChangeViewModelMenuItems((androidx.databinding.ObservableList<com.esri.apps.mvvmcomponents.MenuItemViewModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.esri.apps.mvvmcomponents.ToolbarViewModel ViewModel, int fieldId) {
        // Each property maps to one bit: visible 0x4, title 0x8, subtitle 0x10, navigationIconId
        // 0x20, navigationRunnable 0x40, configurer 0x80, and a replaced menuItems list 0x2. _all
        // sets 0x1, which re-reads everything; an unknown property id returns false and causes no
        // rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.visible) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.title) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.subtitle) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.navigationIconId) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.navigationRunnable) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.menuItems) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.configurer) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMenuItems(androidx.databinding.ObservableList<com.esri.apps.mvvmcomponents.MenuItemViewModel> ViewModelMenuItems, int fieldId) {
        // Any change to the list's contents sets the same 0x2 bit as replacing the list, so the
        // menu is pushed again either way.
        if (fieldId == BR._all) {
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
            // Take and clear the flags together, so a change that arrives during this pass sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Local snapshot of the model; with null, every value below keeps its default (null, 0 or
        // false) and those defaults are still pushed to the views.
        com.esri.apps.mvvmcomponents.ToolbarViewModel viewModel = mViewModel;
        java.lang.String viewModelTitle = null;
        int viewModelNavigationIconId = 0;
        java.lang.Runnable viewModelNavigationRunnable = null;
        androidx.databinding.ObservableList<com.esri.apps.mvvmcomponents.MenuItemViewModel> viewModelMenuItems = null;
        com.esri.apps.mvvmcomponents.ToolbarConfigurer viewModelConfigurer = null;
        boolean viewModelVisible = false;
        java.lang.String viewModelSubtitle = null;

        if ((dirtyFlags & 0x1ffL) != 0) {


            // Each read mask is the property's own bit plus 0x1 (model replaced) and 0x100 (full
            // refresh). For example 0x121 = 0x100 | 0x20 | 0x1, so a navigationIconId change alone
            // re-reads only the icon id.
            if (((dirtyFlags & 0x121L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.navigationIconId
                        viewModelNavigationIconId = viewModel.getNavigationIconId();
                    }
            }
            if (((dirtyFlags & 0x181L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.configurer
                        viewModelConfigurer = viewModel.getConfigurer();
                    }
            }
            if (((dirtyFlags & 0x111L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.subtitle
                        viewModelSubtitle = viewModel.getSubtitle();
                    }
            }
            if (((dirtyFlags & 0x109L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
            }
            if (((dirtyFlags & 0x105L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.visible
                        viewModelVisible = viewModel.isVisible();
                    }
            }
            if (((dirtyFlags & 0x141L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.navigationRunnable
                        viewModelNavigationRunnable = viewModel.getNavigationRunnable();
                    }
            }
            if (((dirtyFlags & 0x103L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.menuItems
                        viewModelMenuItems = viewModel.getMenuItems();
                    }
                    // Re-registers slot 1 every time the list is read, so a newly returned list is
                    // observed and the previous one no longer is; with a null model this clears
                    // the slot.
                    updateRegistration(1, viewModelMenuItems);
            }
        }
        // Each push uses the same mask as its read, so a view is touched only when its value was
        // just re-read.
        if ((dirtyFlags & 0x105L) != 0) {

            // Visibility goes through an animated adapter called with a fixed 500L argument and
            // null for the remaining three options.
            com.esri.apps.mvvmcomponents.databinding.AnimatedViewBindingAdaptersKt.setVisibility(this.mboundView0, viewModelVisible, 500L, (com.esri.apps.mvvmcomponents.databinding.AnimationType) null, (kotlin.jvm.functions.Function1) null, (kotlin.jvm.functions.Function0) null);
        }
        if ((dirtyFlags & 0x109L) != 0) {

            this.mboundView1.setTitle(viewModelTitle);
        }
        if ((dirtyFlags & 0x111L) != 0) {

            this.mboundView1.setSubtitle(viewModelSubtitle);
        }
        if ((dirtyFlags & 0x121L) != 0) {

            com.esri.apps.mvvmcomponents.databinding.toolbar.ToolbarBindingAdapters.bindDrawableIdToToolbarNavigationIcon(this.mboundView1, viewModelNavigationIconId);
        }
        if ((dirtyFlags & 0x141L) != 0) {

            com.esri.apps.mvvmcomponents.databinding.toolbar.ToolbarBindingAdapters.bindToolbarNavigationClickListener(this.mboundView1, viewModelNavigationRunnable);
        }
        if ((dirtyFlags & 0x103L) != 0) {

            // Menu items are pushed when the list is replaced, when its contents change, when the
            // model changes or on a full refresh (mask 0x103).
            com.esri.apps.mvvmcomponents.databinding.toolbar.ToolbarBindingAdapters.bindToolbarMenuItems(this.mboundView1, viewModelMenuItems);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            com.esri.apps.mvvmcomponents.databinding.toolbar.ToolbarBindingAdapters.bindToolbarConfigurer(this.mboundView1, viewModelConfigurer);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
