/*
 * Binds a failed-sync subtitle view model to two text views under a LinearLayout root: the first
 * shows the subtitle, the second the error. Both are rewritten together on any dirty pass, whether
 * the model was set, reported a change, or all bindings were invalidated.
 */
package com.esri.apps.browse.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.esri.apps.browse.BR;

public class BrowseItemSyncFailedSubtitleViewModelBindingImpl extends ViewDataBinding {
    private final LinearLayout mboundView0;
    private final android.widget.TextView mboundView1;
    private final android.widget.TextView mboundView2;
    @Bindable protected com.esri.apps.browse.viewmodels.BrowseItemSyncFailedSubtitleViewModel mViewModel;
    /**
     * Uses bit 0x1 for a model set or changed and 0x2 for invalidate-all. The initial -1 holds
     * every bit until the constructor's invalidateAll sets 0x2.
     */
    private long mDirtyFlags = -1;

    public BrowseItemSyncFailedSubtitleViewModelBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three views are mapped: the root at index 0, the subtitle view at 1 and the error view
        // at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private BrowseItemSyncFailedSubtitleViewModelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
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
            setViewModel((com.esri.apps.browse.viewmodels.BrowseItemSyncFailedSubtitleViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(com.esri.apps.browse.viewmodels.BrowseItemSyncFailedSubtitleViewModel viewModel) {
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
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.esri.apps.browse.viewmodels.BrowseItemSyncFailedSubtitleViewModel viewModel = mViewModel;
        String value0 = null;
        String value1 = null;
        // Example: if setViewModel runs before the first pass, the flags are 0x2 | 0x1 = 0x3.
        // Since 0x3 & 0x3 is nonzero, both getters run in this pass.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                value0 = viewModel.getSubtitle();
                value1 = viewModel.getError();
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, value0);
            // With no model both values are null, so each text view is emptied rather than left
            // with stale text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, value1);
        }
    }
}
