/*
 * Keeps the bookmarks RecyclerView in step with a BookmarksViewModel through three dirty bits:
 * model replaced, scrollPosition changed and full rebind. setViewModel and the model's change
 * notifications only set bits and request a rebind. executeBindings then takes and clears the
 * bits, smooth-scrolls the list to the model's scroll position and, only when the whole model
 * changed, gives the list a new adapter for the model's bookmarks. A change to scrollPosition
 * alone therefore moves the list without rebuilding its adapter.
 */
package com.esri.apps.mapping.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.esri.apps.mapping.BR;
import com.esri.apps.mapping.R;

import java.util.List;

import kotlin.jvm.functions.Function1;

public class BookmarksViewModelBindingImpl extends BookmarksViewModelBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The divider has only an id, so this places it at slot 2; the root and the RecyclerView
        // fill slots 0 and 1 through their binding tags.
        sViewsWithIds.put(R.id.eaf_divider, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public BookmarksViewModelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are mapped: root LinearLayout at 0, RecyclerView at 1 and divider at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private BookmarksViewModelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.view.View) bindings[2]
            );
        this.bookmarksRecyclerView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 covers every case, because both masks used in executeBindings, 0x7
                // and 0x5, contain it.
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
            setViewModel((com.esri.apps.mapping.bookmarks.BookmarksViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.esri.apps.mapping.bookmarks.BookmarksViewModel ViewModel) {
        // Slot 0 now listens to the new model in place of the old one, so its scrollPosition
        // changes reach onFieldChange.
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
                return onChangeViewModel((com.esri.apps.mapping.bookmarks.BookmarksViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.esri.apps.mapping.bookmarks.BookmarksViewModel ViewModel, int fieldId) {
        // Only a change to all properties (0x1) or to scrollPosition (0x2) counts; a notification
        // naming bookmarks alone returns false, so list contents are rebound only when the whole
        // model is marked dirty.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.scrollPosition) {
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
        // Taking and clearing the flags together means a change made during this pass sets new
        // bits and triggers another rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        List viewModelBookmarks = null;
        int androidxDatabindingViewDataBindingSafeUnboxIntegerViewModelScrollPosition = 0;
        com.esri.apps.mapping.bookmarks.BookmarksViewModel viewModel = mViewModel;
        java.lang.Integer androidxDatabindingViewDataBindingSafeUnboxIntegerViewModelScrollPositionViewModelScrollPosition = null;

        // Any bit reads the scroll position again, because 0x7 covers model, scrollPosition and
        // full rebind.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.scrollPosition
                    androidxDatabindingViewDataBindingSafeUnboxIntegerViewModelScrollPositionViewModelScrollPosition = viewModel.getScrollPosition();
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.scrollPosition)
                androidxDatabindingViewDataBindingSafeUnboxIntegerViewModelScrollPosition = androidx.databinding.ViewDataBinding.safeUnbox(androidxDatabindingViewDataBindingSafeUnboxIntegerViewModelScrollPositionViewModelScrollPosition);
        }
        // The 0x5 mask leaves out 0x2: with flags 0x2, 0x2 & 0x7 = 2 scrolls the list, but 0x2 &
        // 0x5 = 0 keeps the current adapter.
        if ((dirtyFlags & 0x5L) != 0) {



                if (viewModel != null) {
                    // read viewModel.bookmarks
                    viewModelBookmarks = viewModel.getBookmarks();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Scrolling is applied before the adapter call below whenever both run in the same
            // pass.
            com.esri.apps.mvvmcomponents.databinding.RecyclerViewBindingAdaptersKt.bindRecyclerViewSmoothScrollPosition(this.bookmarksRecyclerView, androidxDatabindingViewDataBindingSafeUnboxIntegerViewModelScrollPosition);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The bookmarks list is passed as it is, possibly null when there is no model; the
            // remaining arguments are fixed false and null values.
            com.esri.apps.mvvmcomponents.databinding.RecyclerViewBindingAdaptersKt.bindRecyclerViewAdapter(this.bookmarksRecyclerView, viewModelBookmarks, false, false, (java.lang.Integer) null, false, (java.lang.Float) null, (Function1) null, (Function1) null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.scrollPosition
        flag 2 (0x4L): full rebind
    flag mapping end*/
}
