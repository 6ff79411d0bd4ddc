/*
 * Binds a BookmarksViewModel to a LinearLayout holding a RecyclerView and hands the model's
 * bookmark list to the shared recycler view adapter binding. A new model, set directly or through
 * setVariable, and any property change the model reports each set a bit in mDirtyFlags and ask for
 * a rebind. executeBindings then takes and clears the bits and passes the current list on.
 */
package com.esri.apps.mapdatatransferui.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.esri.apps.mapdatatransferui.BR;

public class OfflineBookmarksViewModelBindingImpl extends ViewDataBinding {
    private final LinearLayout mboundView0;
    private final androidx.recyclerview.widget.RecyclerView mboundView1;
    @Bindable protected com.esri.apps.mapping.bookmarks.BookmarksViewModel mViewModel;
    /**
     * 0x1 marks a new or changed model and 0x2 a full invalidation; every bit is set until the
     * constructor's invalidateAll leaves only 0x2.
     */
    private long mDirtyFlags = -1;

    public OfflineBookmarksViewModelBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private OfflineBookmarksViewModelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 1 is the number of observed fields; setViewModel puts the view model in
        // slot 0.
        super(bindingComponent, root, 1);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.recyclerview.widget.RecyclerView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((com.esri.apps.mapping.bookmarks.BookmarksViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(com.esri.apps.mapping.bookmarks.BookmarksViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reading and zeroing the flags under the lock means a change that arrives during binding
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.List viewModelBookmarks = null;
        com.esri.apps.mapping.bookmarks.BookmarksViewModel viewModel = mViewModel;
        // This branch also runs when there is no model, in which case the adapter receives a null
        // list.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                viewModelBookmarks = viewModel.getBookmarks();
            }
            com.esri.apps.mvvmcomponents.databinding.RecyclerViewBindingAdaptersKt.bindRecyclerViewAdapter(this.mboundView1, viewModelBookmarks, false, false, (java.lang.Integer) null, false, (java.lang.Float) null, (kotlin.jvm.functions.Function1) null, (kotlin.jvm.functions.Function1) null);
        }
    }
}
