/*
 * Binds an attachments view model to a layout whose root linear layout holds a frame layout; that
 * frame is filled with a view built from the view model's attachment items view model.
 * setViewModel and onFieldChange set flag 0x1, invalidateAll sets 0x2, and executeBindings
 * rebuilds the frame's content whenever either bit is set.
 */
package com.esri.apps.androidpopups.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import com.esri.apps.androidpopups.BR;

public class FeaturePopupAttachmentsViewModelBindingImpl extends FeaturePopupAttachmentsViewModelBinding {
    private final LinearLayout mboundView0;
    private final android.widget.FrameLayout mboundView1;
    private long mDirtyFlags = -1;

    public FeaturePopupAttachmentsViewModelBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two bound views are mapped, the root at index 0 and the frame layout at index 1, while
        // only one observable field is declared.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private FeaturePopupAttachmentsViewModelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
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
            setViewModel((com.esri.apps.androidpopups.FeaturePopupAttachmentsViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(com.esri.apps.androidpopups.FeaturePopupAttachmentsViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Any change reported by the observed view model marks it dirty, whatever property id changed.
     */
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
        com.esri.apps.androidpopups.FeaturePopupAttachmentsViewModel viewModel = mViewModel;
        // 0x3 covers both bits. After construction the mask is 0x2; calling setViewModel makes it
        // 0x3, and either value passes this test.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null view model passes null to createView, along with a null third argument.
            com.esri.apps.mvvmcomponents.databinding.BindingAdaptersKt.createView(this.mboundView1,
                    viewModel == null ? null : viewModel.getAttachmentItemsViewModel(), (Boolean) null);
        }
    }
}
